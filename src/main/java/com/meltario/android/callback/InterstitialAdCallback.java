package com.meltario.android.callback;

import com.meltario.android.dto.InterstitialAd;

/**
 * Listener for the interstitial ad setting that InterstitialAdTask loads.
 */
public interface InterstitialAdCallback {
	/**
	 * call back method when the setting could not be loaded
	 */
	void onLoadFailed();

	/**
	 * call back method when the setting is loaded
	 * @param ad InterstitialAd object with the ad unit id and whether to show it
	 */
	void onAdLoaded(InterstitialAd ad);
}
