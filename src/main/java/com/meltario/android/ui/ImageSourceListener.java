/*
 * Item 0 hands off to the gallery; any other item starts the camera, writing to a new file whose
 * name and Uri are stored on the activity.
 */
package com.meltario.android.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.meltario.android.utils.BnsImageDirectory;

import java.io.File;

/**
 * "Choose Image Source": 0 picks from the gallery (request 2222), 1 takes a photo into the app
 * image folder at imageUri (request 1111), which the form then crops.
 */
class ImageSourceListener implements DialogInterface.OnClickListener {

	final AdAddUpdateActivity activity;

	ImageSourceListener(AdAddUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			activity.openGallery();
		} else {
			File folder = BnsImageDirectory.ensureImageDirectory(activity, "bazaar/bns_images/");
			// The millisecond timestamp makes each capture a new file rather than overwriting the
			// last one.
			activity.imageFileName = "Ads_" + System.currentTimeMillis() + ".jpg";
			// Kept on the activity because the camera writes to this Uri and the result handler
			// must find the photo there.
			activity.imageUri = Uri.fromFile(new File(folder, activity.imageFileName));
			activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
					.putExtra(MediaStore.EXTRA_OUTPUT, activity.imageUri), 1111);
		}
	}
}
