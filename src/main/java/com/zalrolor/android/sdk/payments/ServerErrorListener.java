/*
 * Dismisses the dialog and finishes the Activity with result code 2 and
 * PaymentService.technicalErrorMessage as the paymentConfirmation extra. That static field is read
 * at click time, so it holds whatever showServerMessageDialog stored last.
 */
package com.zalrolor.android.sdk.payments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

final class ServerErrorListener implements DialogInterface.OnClickListener{
	
	private Context context;
	ServerErrorListener(final Context context){
		this.context = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		final Intent intent = new Intent();
		((Activity) context).setResult(2, intent);
		intent.putExtra("com.zalrolor.android.sdk.paymentConfirmation", PaymentService.technicalErrorMessage);
		((Activity) context).finish();
	}
	
}
