/*
 * Starts deleting one comment. It stores its row position in the adapter's selectedPosition. If
 * the network is available, it opens a confirmation handled by DeleteCommentConfirmListener;
 * otherwise it shows a message. The adapter's context must be a CommentsActivity for the cast.
 */
package com.meltario.android.adapters;

import android.view.View;

import com.meltario.android.R;
import com.meltario.android.dto.Comment;
import com.meltario.android.ui.CommentsActivity;
import com.meltario.android.utils.AppUtils;

class DeleteCommentClickListener implements View.OnClickListener{

	final CommentAdapter adapter;
	final int position;
	final Comment comment;

	DeleteCommentClickListener(CommentAdapter commentAdapter, int position, Comment item) {
		this.adapter = commentAdapter;
		this.position = position;
		this.comment = item;
	}

	@Override
	public void onClick(View view) {
		// Recorded before the network check, so it changes even when no dialog opens.
		adapter.selectedPosition = position;
		if (AppUtils.isNetworkAvailable(adapter.context, 0)) {
			// display a confirm dialog
			AppUtils.showConfirmDialog((CommentsActivity) adapter.context, "Remove",
					R.drawable.icon_comment_delete,
					"Remove this comment?", new DeleteCommentConfirmListener(this), null);
		} else {
			AppUtils.showSimpleMessageDialog("Internet not available",
					adapter.context);
		}
	}
}
