/*
 * Acts only on the positive button of the delete confirmation. It logs an analytics event and runs
 * a CommentTask for the captured comment, passing the adapter's callback. Both casts require the
 * adapter's context to be a CommentsActivity.
 */
package com.meltario.android.adapters;

import android.app.Activity;
import android.content.DialogInterface;

import com.meltario.android.task.CommentTask;
import com.meltario.android.ui.CommentsActivity;
import com.meltario.android.utils.AnalyticsTracker;

class DeleteCommentConfirmListener implements DialogInterface.OnClickListener {

	final DeleteCommentClickListener parent;
	
	DeleteCommentConfirmListener(DeleteCommentClickListener deleteCommentClickListener) {
		this.parent = deleteCommentClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog,
			int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			AnalyticsTracker.trackEvent((Activity) parent.adapter.context,
					"ALL COMMENT ACTIVITY", "PRODUCT INTERACTION",
					"DELETE COMMENT", null, -1);

			// The comment id is the only parameter passed to execute.
			new CommentTask((CommentsActivity)parent.adapter.context,
					"", false, true, false,parent.adapter.callback).execute(
					new String[] { parent.comment.getId()});

		}
	}
}
