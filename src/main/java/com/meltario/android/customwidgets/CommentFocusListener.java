package com.meltario.android.customwidgets;

import android.view.View;

import com.meltario.android.ui.AdDetailActivity;

/**
 * a FocusListener, which shows the comment layout while the comment view has focus.
 */
class CommentFocusListener implements View.OnFocusChangeListener {

    /**
     * the view, where this class is attached.
     */
    final CustomCommentBottomView bottomView;

    /**
     * the constructor for this comment bottom view focus listener.
     *
     * @param customCommentBottomView the view where this listener is to attach.
     */
    CommentFocusListener(CustomCommentBottomView customCommentBottomView) {
        this.bottomView = customCommentBottomView;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // bottomView.activity must be an AdDetailActivity. The comment layout is shown only while
        // focused; GONE also frees its layout space.
        if (hasFocus) {
            ((AdDetailActivity) bottomView.activity).commentLayout.setVisibility(View.VISIBLE);
        } else {
            ((AdDetailActivity) bottomView.activity).commentLayout.setVisibility(View.GONE);
        }
    }
}
