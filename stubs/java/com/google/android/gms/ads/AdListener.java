/*
 * Stand-in for Google Mobile Ads' AdListener (com.google.android.gms.ads.AdListener). Declares no
 * finish(), so the app's anonymous subclass reaches its activity's finish(). d() and e() keep their
 * obfuscated names: the app's only override of each just logs "close", which does not tell which two
 * of the library's other callbacks (onAdLeftApplication, onAdClicked, onAdImpression) they are.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdClosed() {
	}

	public void onAdOpened() {
	}

	public void d() {
	}

	public void e() {
	}
}
