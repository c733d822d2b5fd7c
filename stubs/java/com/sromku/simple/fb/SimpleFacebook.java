/*
 * Stand-in for the Simple Facebook helper's entry class (com.sromku.simple.fb.SimpleFacebook).
 * A sign-in stand-in: it signs in nobody until a test gives it an account with setTestAccount.
 * With an account, a login calls the listener's onLogin() and the token and profile can be read with
 * getAccessToken() and getProfile(); without one, the login ends in the listener's onFail(String).
 * A publish reaches the listener's onComplete with a post id only while signed in.
 */
package com.sromku.simple.fb;

import android.app.Activity;
import android.content.Intent;

import com.sromku.simple.fb.entities.Feed;
import com.sromku.simple.fb.entities.Profile;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnPublishListener;

public class SimpleFacebook {

	private static SimpleFacebook instance;
	private static SimpleFacebookConfiguration configuration;
	private static String accountToken;
	private static Profile accountProfile;
	private static boolean signedIn;
	private static int postCount;

	/** For tests: the account the next login signs in (a null token removes it and signs out). */
	public static void setTestAccount(String token, String userName, String firstName, String lastName) {
		accountToken = token;
		accountProfile = token == null ? null : new Profile(userName, firstName, lastName);
		signedIn = false;
	}

	public static void setConfiguration(SimpleFacebookConfiguration config) {
		// Only stored here; the library opens its Facebook session with this app id and these
		// permissions.
		configuration = config;
	}

	public static SimpleFacebook getInstance() {
		if (instance == null) {
			instance = new SimpleFacebook();
		}
		return instance;
	}

	public static SimpleFacebook getInstance(Activity activity) {
		// Ignored here; the library keeps the activity for the screens it opens.
		return getInstance();
	}

	/** No login screen is ever started, so no result belongs to this helper. */
	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void login(OnLoginListener listener) {
		listener.onThinking();
		if (accountToken == null) {
			listener.onFail("Login cancelled: no Facebook account");
			return;
		}
		signedIn = true;
		listener.onLogin();
	}

	public boolean isLogin() {
		return signedIn;
	}

	/** The signed-in account's access token, or null. */
	public String getAccessToken() {
		return signedIn ? accountToken : null;
	}

	/** The signed-in account's profile, or null. */
	public Profile getProfile() {
		return signedIn ? accountProfile : null;
	}

	public void publish(Feed feed, boolean withDialog, OnPublishListener listener) {
		// withDialog is ignored here; the library opens Facebook's feed dialog when it is true.
		listener.onThinking();
		if (!signedIn) {
			listener.onFail("Not logged in to Facebook");
			return;
		}
		postCount++;
		listener.onComplete(accountProfile.getName() + "_" + postCount);
	}
}
