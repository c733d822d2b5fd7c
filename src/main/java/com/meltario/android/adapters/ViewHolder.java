package com.meltario.android.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.meltario.android.customwidgets.CustomDeleteView;
import com.meltario.android.customwidgets.CustomFontBoldTextView;
import com.meltario.android.customwidgets.CustomFontLightTextView;
import com.meltario.android.customwidgets.CustomHorizontalItemCountContainer;

public class ViewHolder {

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
	 * Product/Ad name
	 */
	public CustomFontBoldTextView title;
	/*
	 * Ad date
	 */
	public CustomFontLightTextView date;
	/*
	 * Ad location
	 */
	public CustomFontBoldTextView location;
	/*
	 * Ad price
	 */
	public CustomFontBoldTextView price;
	/*
	 * Progress bar for loading images
	 */
	public ProgressBar progressBar;
	/*
	 * Status icon
	 */
	public ImageView statusIcon;
	/*
	 * Ad subtitle
	 */
	public CustomFontLightTextView subtitle;
	/*
	 * Action icon
	 */
	public ImageView actionIcon;
	/*
	 * Delete view
	 */
	public CustomDeleteView deleteView;

	public ViewHolder(ProductFeedAdapter adapter) {
		this.adapter = adapter;
	}
}
