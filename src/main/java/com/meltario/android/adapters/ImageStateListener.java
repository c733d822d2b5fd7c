/*
 * Keeps an item's image spinner and thumbnail in opposite states for the ViewHolder it was built
 * with: while an image loads the progress bar shows and the thumbnail is hidden, and afterwards
 * the reverse holds.
 */
package com.meltario.android.adapters;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ImageStateListener extends SimpleImageLoadingListener {

	final ProductFeedAdapter adapter;
	final ViewHolder holder;

	ImageStateListener(ProductFeedAdapter adapter, ViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		holder.progressBar.setVisibility(View.VISIBLE);
		holder.thumbnail.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// Failure restores the same state as success, so the thumbnail slot is never left hidden
		// behind a spinner.
		holder.progressBar.setVisibility(View.GONE);
		holder.thumbnail.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		holder.progressBar.setVisibility(View.GONE);
		holder.thumbnail.setVisibility(View.VISIBLE);
	}

}
