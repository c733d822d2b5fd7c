/*
 * Stand-in for the Facebook SDK's SessionDefaultAudience (com.facebook.SessionDefaultAudience).
 */
package com.facebook;

public enum SessionDefaultAudience {
	/**
	 * The SDK also has NONE, ONLY_ME and EVERYONE.
	 */
	FRIENDS
}
