/*
 * Stand-in for Google Mobile Ads' InterstitialAd (com.google.android.gms.ads.InterstitialAd,
 * methods obfuscated). An ad stand-in: it never has an ad. A load reports failure (no fill) to
 * the listener, isLoaded is false and show does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	/** AdRequest.ERROR_CODE_NO_FILL */
	private static final int ERROR_CODE_NO_FILL = 3;

	private AdListener listener;

	public InterstitialAd(Context context) {
	}

	/** setAdUnitId */
	public void a(String adUnitId) {
	}

	/** setAdListener */
	public void a(AdListener listener) {
		this.listener = listener;
	}

	/** loadAd(request) */
	public void a(AdRequest request) {
		if (listener != null) {
			listener.a(ERROR_CODE_NO_FILL);
		}
	}

	/** isLoaded() */
	public boolean a() {
		return false;
	}

	/** show() */
	public void b() {
	}
}
