/*
 * A chained-setter Parcelable: a, b and c each store one field and return this, and writeToParcel
 * flattens the three strings.
 */
package com.zalrolor.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Merchant configuration handed to ESewaPaymentActivity: client id, secret key and environment.
 */
public class ESewaConfiguration implements Parcelable {

	private String clientId;
	private String secretKey;
	private String environment;

	/** client id */
	public ESewaConfiguration a(String clientId) {
		this.clientId = clientId;
		return this;
	}

	/** secret key */
	public ESewaConfiguration b(String secretKey) {
		this.secretKey = secretKey;
		return this;
	}

	/** environment, e.g. "live" */
	public ESewaConfiguration c(String environment) {
		this.environment = environment;
		return this;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Written as client id, secret key, environment; whatever reads the parcel must read them
		// back in this same order.
		dest.writeString(clientId);
		dest.writeString(secretKey);
		dest.writeString(environment);
	}
}
