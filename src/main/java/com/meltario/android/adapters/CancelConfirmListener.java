/*
 * Handles the answer to the cancel confirmation. It acts only on the positive button and only when
 * the network is reported available. It then marks the adapter busy, logs an analytics event and
 * starts a CancelBookingTask for the booking the click listener captured. Without a network it
 * shows a message and leaves busy unchanged.
 */
package com.meltario.android.adapters;

import android.app.Activity;
import android.content.DialogInterface;

import com.meltario.android.utils.AnalyticsTracker;
import com.meltario.android.utils.AppUtils;

class CancelConfirmListener implements DialogInterface.OnClickListener {

	final CancelClickListener parent;
	
	CancelConfirmListener(CancelClickListener cancelClickListener) {
		this.parent = cancelClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog,
			int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			if (AppUtils.isNetworkAvailable(parent.adapter.context, 0)) {
				// Set before the task starts, so cancel taps are refused until CancelBookingTask
				// clears it.
				parent.adapter.busy = true;

				// The cast requires the adapter's context to be an Activity.
				AnalyticsTracker.trackEvent(
						(Activity) parent.adapter.context,
						"WATCHLIST",
						"FEED INTERACTION",
						"WATCHLIST REMOVED",
						null,
						-1);
				// send the cancel request in a background thread
				new CancelBookingTask(parent.adapter, parent.position).execute(new String[] { parent.booking.getId() });
				parent.adapter.bookings.set(parent.position, parent.booking);
				parent.adapter.notifyDataSetChanged();
			} else {
				AppUtils.showSimpleMessageDialog(
						"Internet not available", parent.adapter.context);
			}
		}
	}
}
