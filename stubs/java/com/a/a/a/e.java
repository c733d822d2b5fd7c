/*
 * Stand-in for the Simple Facebook helper's entry class (obfuscated com.a.a.a.e).
 * A sign-in stand-in: it signs in nobody until a test gives it an account with setTestAccount.
 * With an account, a login calls the listener's b() and the token and profile can be read with
 * getAccessToken() and getProfile(); without one, the login ends in the listener's a(String).
 * A publish reaches the listener's a(Object) with a post id only while signed in.
 */
package com.a.a.a;

import android.app.Activity;
import android.content.Intent;

import com.a.a.a.b.q;

public class e {

	private static e instance;
	private static Configuration configuration;
	private static String accountToken;
	private static q accountProfile;
	private static boolean signedIn;
	private static int postCount;

	/** For tests: the account the next login signs in (a null token removes it and signs out). */
	public static void setTestAccount(String token, String userName, String firstName, String lastName) {
		accountToken = token;
		accountProfile = token == null ? null : new q(userName, firstName, lastName);
		signedIn = false;
	}

	/** setConfiguration */
	public static void a(Configuration config) {
		configuration = config;
	}

	/** getInstance() */
	public static e a() {
		if (instance == null) {
			instance = new e();
		}
		return instance;
	}

	/** getInstance(activity) */
	public static e a(Activity activity) {
		return a();
	}

	/** onActivityResult: no login screen is ever started, so no result belongs to this helper. */
	public boolean a(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	/** login(listener) */
	public void a(com.a.a.a.c.c listener) {
		listener.a();
		if (accountToken == null) {
			listener.a("Login cancelled: no Facebook account");
			return;
		}
		signedIn = true;
		listener.b();
	}

	/** isLogin() */
	public boolean c() {
		return signedIn;
	}

	/** The signed-in account's access token, or null. */
	public String getAccessToken() {
		return signedIn ? accountToken : null;
	}

	/** The signed-in account's profile, or null. */
	public q getProfile() {
		return signedIn ? accountProfile : null;
	}

	/** publish(feed, withDialog, listener) */
	public void a(com.a.a.a.b.f feed, boolean withDialog, com.a.a.a.c.f listener) {
		listener.a();
		if (!signedIn) {
			listener.a("Not logged in to Facebook");
			return;
		}
		postCount++;
		listener.a((Object) (accountProfile.a() + "_" + postCount));
	}
}
