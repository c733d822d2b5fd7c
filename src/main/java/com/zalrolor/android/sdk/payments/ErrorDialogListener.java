/*
 * Handles OK on the generic error dialog: it dismisses the dialog, sets result code 2 with the
 * stored message as the paymentConfirmation extra, and finishes the activity. The context must be
 * an Activity, or onClick throws ClassCastException.
 */
package com.zalrolor.android.sdk.payments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

final class ErrorDialogListener implements DialogInterface.OnClickListener {

	private Context context;
	private String message;
	ErrorDialogListener(final Context context, final String message) {
		this.context = context;
		this.message = message;
	}
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
		final Intent intent = new Intent();
		((Activity) context).setResult(2, intent);
		intent.putExtra("com.zalrolor.android.sdk.paymentConfirmation", message);
		((Activity) context).finish();
	}
}
