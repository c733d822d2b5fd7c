/*
 * Turns InterstitialAdCallback into one abstract onSuccess, called only for ads the server marks
 * for display; load failures are ignored.
 */
package com.meltario.android.listeners;

import com.meltario.android.callback.InterstitialAdCallback;
import com.meltario.android.dto.InterstitialAd;

/**
 * Receives the interstitial ad unit id from InterstitialAdTask, when the server says to show one.
 */
public abstract class CallbackListener implements InterstitialAdCallback {

	public abstract void onSuccess(String adUnitId);

	@Override
	public void onLoadFailed() {
	}

	@Override
	public void onAdLoaded(InterstitialAd ad) {
		// An ad not marked for display produces no call at all.
		if (ad.isDisplayAd()) {
			onSuccess(ad.getAdUnitId());
		}
	}
}
