/*
 * Supplies the home feed pages to the ViewPager. The page count and titles come from the owning
 * HomeFeedsFragment's tabTitles. getItem builds a new fragment for a position (recent, popular,
 * featured feed or exclusives) with its own argument bundle. It stores that fragment in the
 * owner's currentFragment before returning it.
 */
package com.meltario.android.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class HomeFeedsPagerAdapter extends FragmentPagerAdapter{

	final HomeFeedsFragment fragment;

    public HomeFeedsPagerAdapter(HomeFeedsFragment fragment, FragmentManager fm) {
		super(fm);
        this.fragment = fragment;
	}

	@Override
	public int getCount() {
			// The count is 3 when offline and 4 when online, so the exclusives page at position 3
			// exists only while the "Exclusives" title is present.
			return fragment.tabTitles.size();
	}

	@Override
	public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when its fragment manager has no fragment for
        // that position yet; otherwise the existing page is reused without passing through here.
        Bundle bundle = null;

		// Every case puts "position" and an empty "categoryUrlOrId" in the bundle; only the
		// boolean flags differ from page to page.
		switch (position) {

        case 0:
            fragment.currentFragment = new RecentFeedFragment();


            bundle = new Bundle();
            bundle.putString("categoryUrlOrId", "");
            bundle.putInt("position", position);
            fragment.currentFragment.setArguments(bundle);

            break;
        case 1:
            fragment.currentFragment = new PopularFeedFragment();


            bundle = new Bundle();
            bundle.putString("categoryUrlOrId", "");
            bundle.putBoolean("isFilter", false);
            bundle.putInt("position", position);
            bundle.putBoolean("isPopular", true);
            fragment.currentFragment.setArguments(bundle);
            break;
        case 2:
            fragment.currentFragment = new ExclusivesFeedFragment();

            bundle = new Bundle();
            bundle.putInt("position", position);
            bundle.putString("categoryUrlOrId", "");
            bundle.putBoolean("isFeatured", true);
            fragment.currentFragment.setArguments(bundle);
            break;

        case 3:
            fragment.currentFragment = new ExclusivesFragment();
            bundle = new Bundle();
            bundle.putString("categoryUrlOrId", "");
            bundle.putInt("position", position);
            bundle.putBoolean("isBookable", true);
            fragment.currentFragment.setArguments(bundle);
            break;
		}
			return this.fragment.currentFragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
			return fragment.tabTitles.get(position);
	}
}
