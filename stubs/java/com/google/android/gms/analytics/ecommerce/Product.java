/*
 * Stand-in for Google Analytics' ecommerce Product (com.google.android.gms.analytics.ecommerce.Product).
 * Setters keep nothing and return this.
 */
package com.google.android.gms.analytics.ecommerce;

public class Product {

	public Product setId(String id) {
		return this;
	}

	public Product setName(String name) {
		return this;
	}

	public Product setPrice(double price) {
		return this;
	}

	public Product setQuantity(int quantity) {
		return this;
	}
}
