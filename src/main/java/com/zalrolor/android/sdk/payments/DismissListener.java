/*
 * Closes the clicked dialog and does nothing more, so the activity stays open.
 */
package com.zalrolor.android.sdk.payments;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}
}
