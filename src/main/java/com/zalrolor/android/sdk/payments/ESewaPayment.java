/*
 * An immutable Parcelable holding four strings fixed at construction and written out by
 * writeToParcel.
 */
package com.zalrolor.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The payment ESewaPaymentActivity is asked to make: amount, product name, product id and the
 * merchant's callback url.
 */
public class ESewaPayment implements Parcelable {

	private final String amount;
	private final String productName;
	private final String productId;
	private final String callbackUrl;

	public ESewaPayment(String amount, String productName, String productId, String callbackUrl) {
		this.amount = amount;
		this.productName = productName;
		this.productId = productId;
		this.callbackUrl = callbackUrl;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Order is amount, product name, product id, callback url; a reader must use the same
		// order, and the amount travels as text, not as a number.
		dest.writeString(amount);
		dest.writeString(productName);
		dest.writeString(productId);
		dest.writeString(callbackUrl);
	}
}
