/*
 * Stand-in for Crashlytics 1.x (com.crashlytics.android.Crashlytics). Does nothing.
 */
package com.crashlytics.android;

import android.content.Context;

public class Crashlytics {

	/**
	 * The library's start sets up crash reporting for the app and sends its reports; here nothing
	 * is recorded or sent.
	 */
	public static void start(Context context) {
	}

	public static void setUserName(String name) {
	}

	public static void setUserEmail(String email) {
	}

	public static void setUserIdentifier(String identifier) {
	}
}
