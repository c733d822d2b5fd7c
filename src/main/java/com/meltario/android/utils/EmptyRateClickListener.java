/*
 * Does nothing; once shown, RatingDialogShowListener gives the Rate button its own handler.
 */
package com.meltario.android.utils;

import android.content.DialogInterface;

final class EmptyRateClickListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
	}
}
