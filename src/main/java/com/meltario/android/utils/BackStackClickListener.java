/*
 * Dismisses the dialog, then pops the top entry off the activity's support fragment back stack.
 * The activity must be an AdDetailActivity, or the cast fails on click.
 */
package com.meltario.android.utils;

import android.app.Activity;
import android.content.DialogInterface;

import com.meltario.android.ui.AdDetailActivity;

final class BackStackClickListener implements DialogInterface.OnClickListener {
	final Activity activity;

	BackStackClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		((AdDetailActivity) activity).getSupportFragmentManager()
				.popBackStack();
	}
}
