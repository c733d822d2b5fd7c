/*
 * Holds references to the views of one product feed item, so the adapter can fill and update them
 * without searching the layout again; the public view fields are assigned by code outside this
 * class, and ImageStateListener reads progressBar and thumbnail from it to switch them during
 * image loads.
 */
package com.meltario.android.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.meltario.android.customwidgets.CustomDeleteView;
import com.meltario.android.customwidgets.CustomFontBoldTextView;
import com.meltario.android.customwidgets.CustomFontLightTextView;
import com.meltario.android.customwidgets.CustomHorizontalItemCountContainer;

public class ViewHolder {

	/**
	 * The owning adapter, fixed at construction; it is the only field this class sets itself.
	 */
	final ProductFeedAdapter adapter;
	/*
	 * Layout container
	 */
	public View itemView;
	/*
	 * Horizontal container
	 */
	public CustomHorizontalItemCountContainer countContainer;
	/*
	 * Image view to show the ad thumbnail
	 */
	public ImageView thumbnail;
	/*
	 * Ad price
	 */
	public CustomFontBoldTextView priceText;
	/*
	 * Ad description
	 */
	public CustomFontLightTextView descriptionText;
	/*
	 * Bookable label
	 */
	public CustomFontBoldTextView bookableText;
	/*
	 * Ad status
	 */
	public CustomFontBoldTextView statusText;
	/*
	 * Progress bar for loading images
	 */
	public ProgressBar progressBar;
	/*
	 * Liked icon
	 */
	public ImageView likedIcon;
	/*
	 * Ad name
	 */
	public CustomFontLightTextView nameText;
	/*
	 * Verified seller icon
	 */
	public ImageView verifiedIcon;
	/*
	 * Delete view
	 */
	public CustomDeleteView deleteView;

	public ViewHolder(ProductFeedAdapter adapter) {
		this.adapter = adapter;
	}
}
