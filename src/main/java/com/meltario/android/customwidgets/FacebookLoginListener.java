/*
 * Reacts to the SimpleFacebook login of the given CustomLogIn and shares its progress dialog,
 * SimpleFacebook instance, params and referrerId. onThinking shows the dialog; the failure
 * callbacks dismiss it, two of them with a message. onLogin saves the profile and the registration
 * flag, then rebuilds params from the access token, the profile names, the stored GCM id and the
 * referral key. Last, it calls sendDataToServer, which reads those params.
 */
package com.meltario.android.customwidgets;

import android.content.Context;
import android.text.TextUtils;

import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.entities.Profile;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.meltario.android.storage.UserPrefs;
import com.meltario.android.utils.AppUtils;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Facebook login callbacks of the login view. On login the account's token and profile fill the
 * login params, which are sent on as loginWithTwitter does for Twitter; the other callbacks only
 * close the progress dialog, with a message for errors.
 */
class FacebookLoginListener implements OnLoginListener {

	final CustomLogIn logIn;

	FacebookLoginListener(CustomLogIn logIn) {
		this.logIn = logIn;
	}

	@Override
	public void onThinking() {
		logIn.progressDialog.setMessage("Signing with facebook...");
		logIn.progressDialog.show();
	}

	@Override
	public void onNotAcceptingPermissions(Permission.Type permission) {
		logIn.progressDialog.dismiss();
		AppUtils.showSimpleMessageDialog("Permission Denied", logIn.getContext());
	}

	@Override
	public void onException(Throwable error) {
		logIn.progressDialog.dismiss();
		AppUtils.showSimpleMessageDialog("Error connecting facebook", logIn.getContext());
	}

	@Override
	public void onFail(String reason) {
		// A plain failure closes the dialog without a message.
		logIn.progressDialog.dismiss();
	}

	@Override
	public void onLogin() {
		Context context = logIn.getContext();
		Profile profile = logIn.simpleFacebook.getProfile();
		UserPrefs.saveUserInfo(context, profile);
		// Saved before sendDataToServer runs, so its registration check sees this login.
		UserPrefs.saveFacebookRegistered(context, true);
		// A new list, so params from an earlier attempt are not carried over.
		logIn.params = new ArrayList<NameValuePair>();
		logIn.params.add(new BasicNameValuePair("reg_facebook", "true"));
		logIn.params.add(new BasicNameValuePair("access_token", logIn.simpleFacebook.getAccessToken()));
		logIn.params.add(new BasicNameValuePair("username", profile.getName()));
		logIn.params.add(new BasicNameValuePair("firstname", profile.getFirstName()));
		logIn.params.add(new BasicNameValuePair("lastname", profile.getLastName()));
		String gcmRegId = UserPrefs.getGcmRegId(context);
		// Empty strings keep the gcmRegId and referral_key pairs present even when nothing is
		// stored.
		logIn.params.add(new BasicNameValuePair("gcmRegId", TextUtils.isEmpty(gcmRegId) ? "" : gcmRegId));
		// Kept on the login view as well as sent in params.
		logIn.referrerId = UserPrefs.getReferralKey(context);
		logIn.params.add(new BasicNameValuePair("referral_key", TextUtils.isEmpty(logIn.referrerId) ? "" : logIn.referrerId));
		logIn.sendDataToServer();
	}
}
