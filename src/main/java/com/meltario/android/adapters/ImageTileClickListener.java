/*
 * Holds the adapter, image and position of one tile and sends its clicks to the
 * AdAddUpdateActivity that is the adapter's context. The cast fails for any other context.
 */
package com.meltario.android.adapters;

import android.view.View;

import com.meltario.android.R;
import com.meltario.android.dto.AdImageDTO;
import com.meltario.android.ui.AdAddUpdateActivity;

/**
 * A tap on the add tile asks for an image source, a tap on an image makes it the cover, and its
 * remove button asks before removing it.
 */
class ImageTileClickListener implements View.OnClickListener {

	final AdImageGridAdapter adapter;
	final AdImageDTO image;
	final int position;

	ImageTileClickListener(AdImageGridAdapter adapter, AdImageDTO image, int position) {
		this.adapter = adapter;
		this.image = image;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		AdAddUpdateActivity activity = (AdAddUpdateActivity) adapter.getContext();
		// Checked first because the same listener is set on both the tile and its remove button.
		if (v.getId() == R.id.image_remove_button) {
			activity.confirmRemoveImage(image, position);
		} else if ("add".equals(image.getImageName())) {
			activity.onImageTileClicked(position);
		} else {
			// The form records the cover first, then the grid redraws with the new highlight.
			activity.setCoverPosition(position);
			adapter.setSelectedPosition(position);
		}
	}
}
