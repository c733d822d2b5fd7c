/*
 * Does nothing; once shown, MailDialogShowListener gives the Send Mail button its own handler.
 */
package com.meltario.android.utils;

import android.content.DialogInterface;

final class EmptySendMailClickListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
	}
}
