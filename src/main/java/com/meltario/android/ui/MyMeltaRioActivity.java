/*
 * Shows the user's own area as swipeable pages from TabsPagerAdapter under a circle indicator,
 * with an up button that finishes with a slide animation. Each time the screen stops, it resets
 * the shared dataChanged flag in ApplicationStateStore, which MainActivity.onResume reads to
 * decide whether to reload categories.
 */
package com.meltario.android.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v7.app.ActionBar;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;

import com.meltario.android.ApplicationStateStore;
import com.meltario.android.R;
import com.meltario.android.adapters.TabsPagerAdapter;
import com.meltario.android.customwidgets.CustomTypefaceSpan;
import com.meltario.android.utils.AnalyticsTracker;
import com.viewpagerindicator.CirclePageIndicator;

public class MyMeltaRioActivity extends android.support.v7.app.ActionBarActivity {
	public boolean watchlistItemOpened = false, postedAdOpened = false, isRefreshing = false;

	public void setupActionBar() {
		ActionBar actionBar = getSupportActionBar();

		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_actionbar));
		actionBar.setDisplayShowCustomEnabled(false);

		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);

		SpannableString s = new SpannableString("My Marketplace");
		s.setSpan(new CustomTypefaceSpan(this, "Roboto-Light.ttf"), 0,
				s.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		actionBar.setTitle(s);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_meltario);
		setupActionBar();
		AnalyticsTracker.trackScreen(this,
				"MY MELTARIO ACTIVITY");
		CirclePageIndicator viewPagerIndicator = (CirclePageIndicator) findViewById(R.id.pageIndicator);
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewPagerMeltario);
		TabsPagerAdapter mAdapter = new TabsPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(mAdapter);
		viewPager.setPageMargin(0);
		// Keeping 3 pages alive on each side of the current one means up to seven pages stay
		// created, so moving between nearby pages does not rebuild them.
		viewPager.setOffscreenPageLimit(3);

		viewPagerIndicator.setViewPager(viewPager);

		// The listener goes on the indicator, which owns the pager's page events once setViewPager
		// is called; all three callbacks are empty.
		viewPagerIndicator.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
			}
		});
		// Marks the first page as selected in the indicator at start.
		viewPagerIndicator.onPageSelected(0);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;

		default:
			break;
		}
		return true;
	}

	/**
	 * onStop runs whenever the screen stops being visible, not only when it finishes, so the flag
	 * is cleared even when another activity covers this one.
	 */
	@Override
	protected void onStop() {
		((ApplicationStateStore) getApplication()).setDataChanged(false);
		super.onStop();
	}
}
