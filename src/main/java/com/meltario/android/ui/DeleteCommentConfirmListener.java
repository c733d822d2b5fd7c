/*
 * Confirms a comment removal: a positive click logs an analytics event and starts CommentTask for
 * activity.selectedCommentId, reporting to activity.commentListener.
 */
package com.meltario.android.ui;

import android.content.DialogInterface;

import com.meltario.android.task.CommentTask;
import com.meltario.android.utils.AnalyticsTracker;

/**
 * "Yes" on the detail screen's remove-comment dialog deletes the selected comment; the result
 * comes back through the activity's comment listener.
 */
class DeleteCommentConfirmListener implements DialogInterface.OnClickListener {

	final AdDetailActivity activity;

	DeleteCommentConfirmListener(AdDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Any other button closes the dialog without a request.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			AnalyticsTracker.trackEvent(activity, "DETAIL ACTIVITY", "PRODUCT INTERACTION",
					"DELETE COMMENT", null, -1);
			// selectedCommentId is read at click time, so it must still hold the chosen comment
			// when the user answers.
			new CommentTask(activity, "", false, true, false, activity.commentListener)
					.execute(activity.selectedCommentId);
		}
	}
}
