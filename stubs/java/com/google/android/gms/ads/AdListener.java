/*
 * Stand-in for Google Mobile Ads' AdListener (com.google.android.gms.ads.AdListener, callbacks
 * obfuscated to a()..e()). Declares no finish(), so the app's anonymous subclass reaches its
 * activity's finish().
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	/** onAdLoaded */
	public void a() {
	}

	/** onAdFailedToLoad(errorCode) */
	public void a(int errorCode) {
	}

	/** onAdClosed */
	public void b() {
	}

	/** onAdOpened */
	public void c() {
	}

	/** onAdLeftApplication */
	public void d() {
	}

	/** onAdClicked */
	public void e() {
	}
}
