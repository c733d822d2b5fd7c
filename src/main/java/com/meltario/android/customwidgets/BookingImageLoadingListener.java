/*
 * Switches the visibility of the booking layout's progress bar and image as the image loader
 * reports. While loading, the progress bar shows and the image is hidden; once loading ends either
 * way, it is the reverse. Both views are read straight from the layout's fields.
 */
package com.meltario.android.customwidgets;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Shows the booking summary's progress bar while its image loads. The image is shown again on
 * failure too, because the display options put splash_bg in place.
 */
class BookingImageLoadingListener extends SimpleImageLoadingListener {

	final BookingInfromationLayout layout;

	BookingImageLoadingListener(BookingInfromationLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		layout.progressBar.setVisibility(View.VISIBLE);
		// GONE also gives up the image's space while the progress bar shows.
		layout.bookingImageView.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		layout.progressBar.setVisibility(View.GONE);
		layout.bookingImageView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		layout.progressBar.setVisibility(View.GONE);
		layout.bookingImageView.setVisibility(View.VISIBLE);
	}
}
