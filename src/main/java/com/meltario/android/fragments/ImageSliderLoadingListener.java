/*
 * Swaps the progress bar and the slider image of an ImagePagerFragment as a load progresses: the
 * spinner shows while loading, and the image comes back once the load ends, whether it worked or
 * not.
 */
package com.meltario.android.fragments;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Image loading listener to perform callbacks on image slider
 *
 */
class ImageSliderLoadingListener extends SimpleImageLoadingListener {
	final ImagePagerFragment fragment;

	ImageSliderLoadingListener(ImagePagerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoadingComplete(final String imageUri, final View view, final Bitmap loadedImage) {
		fragment.progressBar.setVisibility(View.GONE);
		fragment.imageSlider.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingFailed(final String imageUri, final View view, final FailReason failReason) {
		// A failed load still reveals the slider, which then holds the fail drawable from the
		// display options.
		fragment.progressBar.setVisibility(View.GONE);
		fragment.imageSlider.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingStarted(final String imageUri, final View view) {
		fragment.progressBar.setVisibility(View.VISIBLE);
		fragment.imageSlider.setVisibility(View.GONE);
	}
}
