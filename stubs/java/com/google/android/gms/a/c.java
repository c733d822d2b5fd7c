/*
 * Stand-in for Google Analytics' GoogleAnalytics (obfuscated com.google.android.gms.a.c).
 * Accepts its settings and keeps nothing.
 */
package com.google.android.gms.a;

import android.content.Context;

public class c {

	/** getInstance(context) */
	public static c a(Context context) {
		return new c();
	}

	/** a boolean setting (dry run / opt out) */
	public void a(boolean value) {
	}

	/** an int setting (local dispatch period) */
	public void b(int value) {
	}

	/** newTracker(trackingId) */
	public n a(String trackingId) {
		return new n();
	}

	/** newTracker(configResId) */
	public n a(int configResId) {
		return new n();
	}
}
