/*
 * Stand-in for Google Analytics' ecommerce ProductAction (obfuscated com.google.android.gms.a.a.b).
 * Setters keep nothing and return this.
 */
package com.google.android.gms.a.a;

public class b {

	/** ProductAction(action) */
	public b(String action) {
	}

	/** setCheckoutStep */
	public b a(int step) {
		return this;
	}

	/** setTransactionId */
	public b a(String transactionId) {
		return this;
	}

	/** setTransactionAffiliation */
	public b b(String affiliation) {
		return this;
	}

	/** setCheckoutOptions */
	public b c(String options) {
		return this;
	}

	/** setProductActionList */
	public b d(String listName) {
		return this;
	}
}
