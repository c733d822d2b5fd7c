/*
 * Stand-in for Google Analytics' screen-view hit builder (obfuscated com.google.android.gms.a.g).
 */
package com.google.android.gms.a;

import java.util.HashMap;
import java.util.Map;

public class g {

	/** build() */
	public Map<String, String> a() {
		return new HashMap<String, String>();
	}
}
