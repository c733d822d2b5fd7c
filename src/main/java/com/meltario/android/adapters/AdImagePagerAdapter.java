/*
 * Feeds a view pager from the ad's image list. Each page is built from the url at its index,
 * together with the whole list and that index.
 */
package com.meltario.android.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.meltario.android.dto.AdImageDTO;
import com.meltario.android.fragments.ImagePagerFragment;

import java.util.ArrayList;

/**
 * One ImagePagerFragment per image. A null list (data saving mode) gives no pages.
 */
public class AdImagePagerAdapter extends FragmentPagerAdapter {

	private final ArrayList<AdImageDTO> images;

	public AdImagePagerAdapter(FragmentManager fm, ArrayList<AdImageDTO> images) {
		super(fm);
		this.images = images;
	}

	@Override
	public int getCount() {
		// Because a null list gives a count of 0, the pager never asks getItem for a page in that
		// case.
		return images == null ? 0 : images.size();
	}

	@Override
	public Fragment getItem(int position) {
		return ImagePagerFragment.newInstance(images.get(position).getUrl(), images, position);
	}
}
