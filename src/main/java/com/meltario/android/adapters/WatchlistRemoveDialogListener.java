/*
 * Runs the watchlist removal once the user confirms: only the positive button acts, and only after
 * a network check passes, when it marks the adapter busy, logs an analytics event, starts a
 * WatchlistTask for the ad's item id and flags the ad as being removed.
 */
package com.meltario.android.adapters;

import android.app.Activity;
import android.content.DialogInterface;

import com.meltario.android.utils.AppUtils;
import com.meltario.android.utils.AnalyticsTracker;

class WatchlistRemoveDialogListener implements DialogInterface.OnClickListener {

	final WatchlistRemoveClickListener parent;

	WatchlistRemoveDialogListener(WatchlistRemoveClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			// User clicked OK button
			if (AppUtils.isNetworkAvailable(parent.adapter.context, 0)) {
				// Set before the task starts, so further remove taps get a wait message instead of
				// a second dialog.
				parent.adapter.busy = true;
				AnalyticsTracker.trackEvent(
						(Activity) parent.adapter.context, "WATCHLIST",
						"FEED INTERACTION", "WATCHLIST REMOVED", null, -1);
				new WatchlistTask(parent.adapter, parent.position)
						.execute(parent.ad.getItemId());
				// The flagged ad is written back at its captured position and the list redraws at
				// once, while the request is still running.
				parent.ad.setRemoving(true);
				parent.adapter.feedItems.set(parent.position, parent.ad);
				parent.adapter.notifyDataSetChanged();
			} else {
				AppUtils.showSimpleMessageDialog("Internet not available",
						parent.adapter.context);
			}
		}
	}
}
