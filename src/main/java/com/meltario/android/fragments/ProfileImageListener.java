/*
 * Drives the picture progress bar and the verified badge while the fragment's picture loads. At
 * start the bar appears with no background and the badge hides. When loading completes or fails,
 * the bar hides and the badge follows the fragment's verified flag.
 */
package com.meltario.android.fragments;

import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ProfileImageListener extends SimpleImageLoadingListener {

	final ProfileFragment profile;
	
	ProfileImageListener(ProfileFragment f){
		profile = f;
	}
	
	private void updateImageState(){
		profile.pictureProgress.setVisibility(View.GONE);
		profile.verifiedIcon.setVisibility(profile.verified ? View.VISIBLE : View.GONE);
	}
	
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		updateImageState();
	}
	
	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		updateImageState();
	}
	
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		// setBackground exists only from API 16; older versions use setBackgroundDrawable.
		if(Build.VERSION.SDK_INT < 16){
			profile.pictureProgress.setBackgroundDrawable(null);
		}else{
			profile.pictureProgress.setBackground(null);
		}
		profile.pictureProgress.setVisibility(View.VISIBLE);
		profile.verifiedIcon.setVisibility(View.GONE);
	}
}
