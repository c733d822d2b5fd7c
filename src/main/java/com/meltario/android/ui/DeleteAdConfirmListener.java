/*
 * Confirms an ad deletion: the positive button records an analytics event, then starts AdPostTask
 * with the activity's current ad.
 */
package com.meltario.android.ui;

import android.content.DialogInterface;

import com.meltario.android.task.AdPostTask;
import com.meltario.android.utils.AnalyticsTracker;

/**
 * "Yes" on the delete confirmation deletes the ad; AdPostTask closes the screen on success.
 */
class DeleteAdConfirmListener implements DialogInterface.OnClickListener {

	final AdDetailActivity activity;

	DeleteAdConfirmListener(AdDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Negative or neutral buttons do nothing, so the dialog just closes.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			AnalyticsTracker.trackEvent(activity, "DETAIL ACTIVITY", "PRODUCT UPDATE", "DELETE AD", null, -1);
			new AdPostTask(activity, activity.ad, false, false, true).execute(activity.ad.getItemId());
		}
	}
}
