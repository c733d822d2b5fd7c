/*
 * A pair of callbacks: onResponse takes an untyped result, and onComplete takes nothing.
 */
package com.zalrolor.android.sdk.payments;

interface ResponseCallback {
	public void onResponse(final Object object);
	public void onComplete();
}
