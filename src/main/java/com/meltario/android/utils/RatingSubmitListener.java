/*
 * Handles the Rate button. Zero stars shows a toast and leaves the dialog open. Otherwise, with
 * Wi-Fi or mobile data, it records an analytics event, disables rating and starts RatePostTask
 * with the stars and ad id; then it dismisses the dialog.
 */
package com.meltario.android.utils;

import android.content.DialogInterface;
import android.view.View;

import com.meltario.android.task.RatePostTask;

class RatingSubmitListener implements View.OnClickListener {
	final RatingDialogShowListener owner;
	final DialogInterface dialog;

	RatingSubmitListener(RatingDialogShowListener owner,
			DialogInterface dialogInterface) {
		this.owner = owner;
		this.dialog = dialogInterface;
	}

	@Override
	public void onClick(View v) {
		// The cast drops the fraction, so 2.5 becomes 2 and 0.5 becomes 0, which counts as no
		// rating.
		int stars = (int) owner.ratingBar.getRating();
		if (stars == 0) {
			AppUtils.showBottomToast(owner.activity,
					"Please rate using the rating stars");
		} else {
			if (AppUtils.isNetworkAvailable(owner.activity, 0)) {
				AnalyticsTracker.trackEvent(owner.activity,
						"DETAIL ACTIVITY",
						"PRODUCT INTERACTION",
						"RATE AD", null, -1);
				owner.activity.disableRating();
				new RatePostTask(owner.activity, stars).execute(owner.adId);
			} else {
				AppUtils.showRedToast(owner.activity,
						"Internet not available");
			}
			dialog.dismiss();
		}
	}
}
