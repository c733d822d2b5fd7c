package com.meltario.android.customwidgets;

import android.content.Context;
import android.text.TextUtils;

import com.a.a.a.b.q;
import com.a.a.a.b_2;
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
class FacebookLoginListener implements com.a.a.a.c.c {

	final CustomLogIn logIn;

	FacebookLoginListener(CustomLogIn logIn) {
		this.logIn = logIn;
	}

	@Override
	public void a() {
		logIn.progressDialog.setMessage("Signing with facebook...");
		logIn.progressDialog.show();
	}

	@Override
	public void a(b_2 permission) {
		logIn.progressDialog.dismiss();
		AppUtils.showSimpleMessageDialog("Permission Denied", logIn.getContext());
	}

	@Override
	public void a(Throwable error) {
		logIn.progressDialog.dismiss();
		AppUtils.showSimpleMessageDialog("Error connecting facebook", logIn.getContext());
	}

	@Override
	public void a(String reason) {
		logIn.progressDialog.dismiss();
	}

	@Override
	public void b() {
		Context context = logIn.getContext();
		q profile = logIn.simpleFacebook.getProfile();
		UserPrefs.saveUserInfo(context, profile);
		// Saved before sendDataToServer runs, so its registration check sees this login.
		UserPrefs.saveFacebookRegistered(context, true);
		logIn.params = new ArrayList<NameValuePair>();
		logIn.params.add(new BasicNameValuePair("reg_facebook", "true"));
		logIn.params.add(new BasicNameValuePair("access_token", logIn.simpleFacebook.getAccessToken()));
		logIn.params.add(new BasicNameValuePair("username", profile.a()));
		logIn.params.add(new BasicNameValuePair("firstname", profile.b()));
		logIn.params.add(new BasicNameValuePair("lastname", profile.c()));
		String gcmRegId = UserPrefs.getGcmRegId(context);
		logIn.params.add(new BasicNameValuePair("gcmRegId", TextUtils.isEmpty(gcmRegId) ? "" : gcmRegId));
		logIn.referrerId = UserPrefs.getReferralKey(context);
		logIn.params.add(new BasicNameValuePair("referral_key", TextUtils.isEmpty(logIn.referrerId) ? "" : logIn.referrerId));
		logIn.sendDataToServer();
	}
}
