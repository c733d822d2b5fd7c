/*
 * Stand-in for Google Analytics' screen-view builder used for ecommerce hits
 * (obfuscated com.google.android.gms.a.k). Setters keep nothing and return this.
 */
package com.google.android.gms.a;

import java.util.HashMap;
import java.util.Map;

import com.google.android.gms.a.a.a_2;
import com.google.android.gms.a.a.b;

public class k {

	/** addProduct */
	public k a(a_2 product) {
		return this;
	}

	/** addImpression(product, listName) */
	public k a(a_2 product, String listName) {
		return this;
	}

	/** setProductAction */
	public k a(b action) {
		return this;
	}

	/** build() */
	public Map<String, String> a() {
		return new HashMap<String, String>();
	}
}
