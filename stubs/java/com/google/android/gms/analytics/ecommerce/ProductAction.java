/*
 * Stand-in for Google Analytics' ecommerce ProductAction
 * (com.google.android.gms.analytics.ecommerce.ProductAction). Setters keep nothing and return this.
 */
package com.google.android.gms.analytics.ecommerce;

public class ProductAction {

	public ProductAction(String action) {
	}

	public ProductAction setCheckoutStep(int step) {
		return this;
	}

	public ProductAction setTransactionId(String transactionId) {
		return this;
	}

	public ProductAction setTransactionAffiliation(String affiliation) {
		return this;
	}

	public ProductAction setCheckoutOptions(String options) {
		return this;
	}

	public ProductAction setProductActionList(String productActionList) {
		return this;
	}
}
