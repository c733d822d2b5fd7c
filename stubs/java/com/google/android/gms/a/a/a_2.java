/*
 * Stand-in for Google Analytics' ecommerce Product (obfuscated com.google.android.gms.a.a.a_2).
 * Setters keep nothing and return this.
 */
package com.google.android.gms.a.a;

public class a_2 {

	/** setId */
	public a_2 a(String id) {
		return this;
	}

	/** setName */
	public a_2 b(String name) {
		return this;
	}

	/** setPrice */
	public a_2 a(double price) {
		return this;
	}

	/** setQuantity */
	public a_2 a(int quantity) {
		return this;
	}
}
