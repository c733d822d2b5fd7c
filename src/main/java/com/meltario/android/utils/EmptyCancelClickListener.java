/*
 * Does nothing on click; AlertDialog still dismisses itself after the listener returns.
 */
package com.meltario.android.utils;

import android.content.DialogInterface;

final class EmptyCancelClickListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
	}
}
