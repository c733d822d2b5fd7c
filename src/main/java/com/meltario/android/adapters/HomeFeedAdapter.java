/*
 * Sets up ProductFeedAdapter for the home feed with a null second argument and delete controls
 * off.
 */
package com.meltario.android.adapters;

import android.content.Context;

import com.meltario.android.dto.Ad;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The home feed tabs show the rows of ProductFeedAdapter without delete controls.
 */
public class HomeFeedAdapter extends ProductFeedAdapter {

	public HomeFeedAdapter(Context context, ImageLoader imageLoader) {
		super(context, null, imageLoader, false);
	}

	public void clearFeed() {
		// Swaps in a new empty list instead of clearing, so the previous list object is left
		// unchanged.
		feedItems = new ArrayList<Ad>();
		notifyDataSetChanged();
	}
}
