/*
 * Stand-in for Google Analytics' GoogleAnalytics (com.google.android.gms.analytics.GoogleAnalytics).
 * Accepts its settings and keeps nothing.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

	public static GoogleAnalytics getInstance(Context context) {
		// This makes a new object on each call, while the library returns one shared instance.
		return new GoogleAnalytics();
	}

	/**
	 * A boolean setting under its obfuscated name: setDryRun or setAppOptOut (the only call passes
	 * false, which does not tell them apart).
	 */
	public void a(boolean value) {
	}

	public void setLocalDispatchPeriod(int dispatchPeriodInSeconds) {
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker();
	}

	public Tracker newTracker(int configResId) {
		return new Tracker();
	}
}
