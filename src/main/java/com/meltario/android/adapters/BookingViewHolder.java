/*
 * Holds the child views of one booking row. BookingListAdapter looks them up once when it inflates
 * the row and stores the holder as the row tag, so later binds skip findViewById.
 * BookingImageListener also toggles the image and progressBar fields during image loads.
 */
package com.meltario.android.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.meltario.android.customwidgets.CustomDeleteView;
import com.meltario.android.customwidgets.CustomFontBoldTextView;
import com.meltario.android.customwidgets.CustomFontLightTextView;

public class BookingViewHolder {
	public View stackView;
	public ImageView image;
	public ImageView verifiedIcon;
	public CustomFontLightTextView nameText;
	public CustomFontLightTextView descriptionText;
	public CustomFontBoldTextView priceText;
	public CustomFontBoldTextView statusText;
	public ProgressBar progressBar;
	public ImageView likedIcon;
	public CustomDeleteView cancelButton;
	public CustomFontBoldTextView bookableText;
	public CustomFontLightTextView bookingTypeText;
	public CustomFontLightTextView createdText;
	final BookingListAdapter adapter;

	public BookingViewHolder(BookingListAdapter adapter) {
		this.adapter = adapter;
	}
}
