/*
 * Dialog button handler that only dismisses the dialog it belongs to.
 */
package com.meltario.android.utils;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
