package com.meltario.android.customwidgets;

import android.view.View;

class CommentBottomClickListener implements View.OnClickListener {

    /**
     * the view, where this listener is attached.
     */
    final CustomCommentBottomView bottomView;

    /**
     * the constructor for this comment bottom click listener.
     *
     * @param customCommentBottomView the view where this listener is to be attached.
     */
    CommentBottomClickListener(CustomCommentBottomView customCommentBottomView) {
        this.bottomView = customCommentBottomView;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id, so one listener can serve several buttons.
        bottomView.onButtonClick(v.getId());
    }
}
