/*
 * Stand-in for Google Analytics' event hit builder (obfuscated com.google.android.gms.a.h).
 * Setters keep nothing and return this.
 */
package com.google.android.gms.a;

import java.util.HashMap;
import java.util.Map;

import com.google.android.gms.a.a.a_2;
import com.google.android.gms.a.a.b;

public class h {

	/** setCategory */
	public h a(String category) {
		return this;
	}

	/** setAction */
	public h b(String action) {
		return this;
	}

	/** setLabel */
	public h c(String label) {
		return this;
	}

	/** setValue */
	public h a(long value) {
		return this;
	}

	/** addProduct */
	public h a(a_2 product) {
		return this;
	}

	/** setProductAction */
	public h a(b action) {
		return this;
	}

	/** build() */
	public Map<String, String> a() {
		return new HashMap<String, String>();
	}
}
