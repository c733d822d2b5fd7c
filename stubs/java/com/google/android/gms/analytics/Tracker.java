/*
 * Stand-in for Google Analytics' Tracker (com.google.android.gms.analytics.Tracker).
 * Accepts screen names and hits and keeps nothing.
 */
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

	public void setScreenName(String screenName) {
	}

	public void send(Map<String, String> params) {
	}
}
