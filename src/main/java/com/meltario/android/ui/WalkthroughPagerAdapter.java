/*
 * Supplies a fixed six walkthrough pages, each a WalkthroughFragment built for its position.
 */
package com.meltario.android.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.meltario.android.fragments.WalkthroughFragment;

/**
 * The six walkthrough pages.
 */
class WalkthroughPagerAdapter extends FragmentPagerAdapter {

	WalkthroughPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public int getCount() {
		// Positions run 0 to 5, and the count must stay in step with the pages WalkthroughFragment
		// can build.
		return 6;
	}

	@Override
	public Fragment getItem(int position) {
		return WalkthroughFragment.newInstance(position);
	}
}
