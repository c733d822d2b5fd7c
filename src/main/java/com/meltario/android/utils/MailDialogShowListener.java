/*
 * Runs when the mail dialog appears and gives the Send Mail button a SendMailClickListener, which
 * reaches the subject field, message field, activity and ad id through this object. The handler is
 * set on the Button view itself, which drops the dialog's automatic dismiss, so closing the dialog
 * is left to that listener.
 */
package com.meltario.android.utils;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.meltario.android.customwidgets.CustomFontEditText;
import com.meltario.android.ui.AdDetailActivity;

final class MailDialogShowListener implements DialogInterface.OnShowListener {
	final AlertDialog dialog;
	final CustomFontEditText subjectInput;
	final CustomFontEditText messageInput;
	final AdDetailActivity activity;
	final String adId;

	MailDialogShowListener(AlertDialog dialog,
			CustomFontEditText subjectInput,
			CustomFontEditText messageInput,
			AdDetailActivity detailActivity, String adId) {
		this.dialog = dialog;
		this.subjectInput = subjectInput;
		this.messageInput = messageInput;
		this.activity = detailActivity;
		this.adId = adId;
	}

	@Override
	public void onShow(final DialogInterface dialogInterface) {
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
				new SendMailClickListener(this, dialogInterface));
	}
}
