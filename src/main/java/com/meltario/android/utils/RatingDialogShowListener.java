/*
 * Runs when the rating dialog appears and sets a RatingSubmitListener on the Rate button, which
 * reads the rating bar, activity and ad id through this object. The handler is set on the Button
 * view, so the dialog no longer closes on its own when Rate is clicked.
 */
package com.meltario.android.utils;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.RatingBar;

import com.meltario.android.ui.AdDetailActivity;

final class RatingDialogShowListener implements DialogInterface.OnShowListener {
	final AlertDialog dialog;
	final RatingBar ratingBar;
	final AdDetailActivity activity;
	final String adId;

	RatingDialogShowListener(AlertDialog dialog, RatingBar ratingBar,
			AdDetailActivity detailActivity, String adId) {
		this.dialog = dialog;
		this.ratingBar = ratingBar;
		this.activity = detailActivity;
		this.adId = adId;
	}

	@Override
	public void onShow(final DialogInterface dialogInterface) {
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
				new RatingSubmitListener(this, dialogInterface));
	}
}
