/*
 * Opens the full-screen gallery when the pager's slider image is tapped, passing the whole image
 * list and the page index so the gallery starts on the same image.
 */
package com.meltario.android.fragments;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.meltario.android.R;
import com.meltario.android.dto.AdImageDTO;
import com.meltario.android.ui.GalleryActivity;

import java.util.ArrayList;

class ImageClickListener implements View.OnClickListener {
	final ImagePagerFragment fragment;

	ImageClickListener(ImagePagerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(final View v) {
		// Reads the list under the "imagelist" argument key but forwards it under "imageList", the
		// key the gallery receives; an empty list makes the tap do nothing.
		final ArrayList<AdImageDTO> imageList = fragment.getArguments().getParcelableArrayList("imagelist");
		if (!imageList.isEmpty()) {
			final Intent intent = new Intent(fragment.context, GalleryActivity.class);
			intent.putParcelableArrayListExtra("imageList", imageList);
			intent.putExtra("position", fragment.position);
			fragment.startActivity(intent);
			((Activity) fragment.context).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
	}
}
