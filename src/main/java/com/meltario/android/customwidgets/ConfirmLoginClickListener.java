/*
 * Starts the login from any button it is set on, since which is ignored. It uses the login view's
 * SimpleFacebook instance and listener.
 */
package com.meltario.android.customwidgets;

import android.content.DialogInterface;

/**
 * "I Agree" on the consent dialog starts the Facebook login; the login view's listener gets the
 * outcome.
 */
class ConfirmLoginClickListener implements DialogInterface.OnClickListener {

	final CustomLogIn logIn;

	ConfirmLoginClickListener(CustomLogIn logIn) {
		this.logIn = logIn;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		logIn.simpleFacebook.login(logIn.loginListener);
	}
}
