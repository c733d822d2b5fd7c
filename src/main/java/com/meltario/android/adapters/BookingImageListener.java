/*
 * Switches a booking row between its progress spinner and its image as the image loader reports
 * progress. A load that starts shows only the spinner. Both a finished and a failed load hide the
 * spinner and show the image view.
 */
package com.meltario.android.adapters;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class BookingImageListener extends SimpleImageLoadingListener {

	final BookingListAdapter adapter;
	final BookingViewHolder holder;
	
	BookingImageListener(BookingListAdapter bookingListAdapter, BookingViewHolder holder) {
		this.adapter = bookingListAdapter;
		this.holder = holder;
	}
	
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		holder.progressBar.setVisibility(View.GONE);
		holder.image.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// A failed load still shows the image view, so the fallback drawable from the adapter's
		// display options is seen rather than a spinner that never stops.
		holder.progressBar.setVisibility(View.GONE);
		holder.image.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		// The spinner is made visible again and the image hidden, so whatever the recycled view
		// showed before stays hidden during the load.
		holder.progressBar.setVisibility(View.VISIBLE);
		holder.image.setVisibility(View.GONE);
	}
}
