/*
 * Supplies six pager pages, built once in the constructor in a fixed order: profile, booking list,
 * activity list, posted ads, watchlist and purchased ads. getItem indexes that list, so position 1
 * returns the booking list fragment. The same instances are returned on every call.
 */
package com.meltario.android.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.meltario.android.fragments.ActivityListFragment;
import com.meltario.android.fragments.MyBookingListFragment;
import com.meltario.android.fragments.PostedAdListFragment;
import com.meltario.android.fragments.ProfileFragment;
import com.meltario.android.fragments.PurchasedAdsFragment;
import com.meltario.android.fragments.WatchlistFragment;

import java.util.ArrayList;
import java.util.List;

public class TabsPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments = new ArrayList<Fragment>();

	public TabsPagerAdapter(FragmentManager fm) {
		super(fm);
		fragments.add(new ProfileFragment());
		fragments.add(MyBookingListFragment.newInstance("BOOK"));
		fragments
				.add(new ActivityListFragment());
		fragments.add(PostedAdListFragment
				.newInstance("https://shop.example/api/post/myposts"));
		fragments.add(WatchlistFragment.newInstance("https://shop.example/api/post/mywatchlist"));
		fragments.add(PurchasedAdsFragment.newInstance("PURCHASE"));
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int pos) {
		// Positions outside 0 to 5 throw IndexOutOfBoundsException.
		return fragments.get(pos);
	}
}
