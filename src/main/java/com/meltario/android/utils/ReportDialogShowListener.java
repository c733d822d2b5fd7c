/*
 * Runs when the report dialog appears and sets a ReportSubmitListener on the Report button, which
 * reaches the reason field, activity and ad id through this object. Because the handler is set on
 * the Button view, the dialog stays open until that listener closes it.
 */
package com.meltario.android.utils;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.meltario.android.customwidgets.CustomFontEditText;
import com.meltario.android.ui.AdDetailActivity;

final class ReportDialogShowListener implements DialogInterface.OnShowListener {
	final AlertDialog dialog;
	final CustomFontEditText reasonInput;
	final AdDetailActivity activity;
	final String adId;

	ReportDialogShowListener(AlertDialog dialog, CustomFontEditText reasonInput,
			AdDetailActivity detailActivity, String adId) {
		this.dialog = dialog;
		this.reasonInput = reasonInput;
		this.activity = detailActivity;
		this.adId = adId;
	}

	@Override
	public void onShow(final DialogInterface dialogInterface) {
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
				new ReportSubmitListener(this, dialogInterface));
	}
}
