/*
 * Runs when the data-saver notice's fade ends, hiding the notice and rebuilding the gallery pager
 * from the activity's adImages.
 */
package com.meltario.android.ui;

import android.view.View;

import com.meltario.android.adapters.AdImagePagerAdapter;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Ends the data saver fade: the notice goes away and the pager, built without images in data
 * saving mode, gets the ad's images.
 */
class DataSaverHideListener extends AnimatorListenerAdapter {

	final AdDetailActivity activity;

	DataSaverHideListener(AdDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		activity.dataSavingLayout.setVisibility(View.GONE);
		// adImages is read when the fade ends, and the new adapter is stored on the activity so
		// later code sees the one the pager shows.
		activity.imagePagerAdapter = new AdImagePagerAdapter(activity.getSupportFragmentManager(), activity.adImages);
		activity.galleryPager.setAdapter(activity.imagePagerAdapter);
	}
}
