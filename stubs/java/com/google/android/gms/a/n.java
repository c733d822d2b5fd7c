/*
 * Stand-in for Google Analytics' Tracker (obfuscated com.google.android.gms.a.n).
 * Accepts screen names and hits and keeps nothing.
 */
package com.google.android.gms.a;

import java.util.Map;

public class n {

	/** setScreenName */
	public void a(String screenName) {
	}

	/** send(hit) */
	public void a(Map<String, String> hit) {
	}
}
