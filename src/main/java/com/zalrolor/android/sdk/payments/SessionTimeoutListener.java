/*
 * Dismisses the dialog and finishes the given Activity with result code 2 and "Session Time Out"
 * as the paymentConfirmation extra. The context must be an Activity, or onClick throws
 * ClassCastException.
 */
package com.zalrolor.android.sdk.payments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

final class SessionTimeoutListener implements DialogInterface.OnClickListener{
	private Context context;
	SessionTimeoutListener(final Context context){
		this.context = context;
	}
	@Override
	public final void onClick(final DialogInterface dialog, final int id) {
		dialog.dismiss();
		final Intent intent = new Intent();
		intent.putExtra("com.zalrolor.android.sdk.paymentConfirmation", "Session Time Out");
		((Activity)context).setResult(2, intent);
		((Activity)context).finish();
	}
}
