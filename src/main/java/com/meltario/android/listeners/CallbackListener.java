package com.meltario.android.listeners;

import com.meltario.android.callback.UserCallback;
import com.meltario.android.dto.InterstitialAd;

/**
 * Receives the interstitial ad unit id from InterstitialAdTask, when the server says to show one.
 */
public abstract class CallbackListener implements UserCallback {

	public abstract void onSuccess(String adUnitId);

	@Override
	public void onLoadStarted() {
	}

	@Override
	public void onUserLoaded(InterstitialAd ad) {
		if (ad.isDisplayAd()) {
			onSuccess(ad.getAdUnitId());
		}
	}
}
