/*
 * Confirms marking the ad as sold: the positive button logs analytics, disables markSoldItem and
 * runs AdActionTask with the ad's id.
 */
package com.meltario.android.ui;

import android.content.DialogInterface;

import com.meltario.android.task.AdActionTask;
import com.meltario.android.utils.AnalyticsTracker;

/**
 * "Yes" on the mark-sold confirmation sends the request; onMarkSoldResult re-enables the item.
 */
class MarkSoldConfirmListener implements DialogInterface.OnClickListener {

	final AdDetailActivity activity;

	MarkSoldConfirmListener(AdDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			AnalyticsTracker.trackEvent(activity, "DETAIL ACTIVITY", "PRODUCT UPDATE", "MARK AS SOLD", null, -1);
			// Disabled before the task starts, so a second tap cannot send a duplicate request
			// while the first is pending.
			activity.markSoldItem.setEnabled(false);
			new AdActionTask(activity, false, false, true).execute(activity.ad.getItemId());
		}
	}
}
