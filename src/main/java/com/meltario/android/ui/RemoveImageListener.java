/*
 * Confirms removing an image from the post form, passing removeImage the image and list position
 * captured when the dialog was built.
 */
package com.meltario.android.ui;

import android.content.DialogInterface;

import com.meltario.android.dto.AdImageDTO;

/**
 * "Yes" on "Remove this image?" takes the image off the form.
 */
class RemoveImageListener implements DialogInterface.OnClickListener {

	final AdAddUpdateActivity activity;
	final AdImageDTO image;
	final int position;

	RemoveImageListener(AdAddUpdateActivity activity, AdImageDTO image, int position) {
		this.activity = activity;
		this.image = image;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Other buttons leave the form unchanged.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			activity.removeImage(image, position);
		}
	}
}
