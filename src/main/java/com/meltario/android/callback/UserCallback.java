package com.meltario.android.callback;

import com.meltario.android.dto.InterstitialAd;

/**
 * Two-step listener for user data, which is delivered as an InterstitialAd rather than a dedicated
 * user type.
 */
public interface UserCallback {
	/**
	 * call back method when user data loading 
	 * will be initialized
	 */
	void onLoadStarted();

	/**
	 * call back method when user data loading is complete
	 * @param userDto InterstitialAd object with user data
	 */
	void onUserLoaded(InterstitialAd userDto);
}
