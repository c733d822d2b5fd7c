/*
 * Shows the first-run walkthrough as swipeable pages with a circle indicator. The dismiss button
 * records in UserPrefs that the first run is done and closes the screen. Leaving by the back key
 * closes it without that record, so MainActivity starts it again on its next onCreate.
 */
package com.meltario.android.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.meltario.android.R;
import com.meltario.android.storage.UserPrefs;
import com.viewpagerindicator.CirclePageIndicator;

public class WalkthroughActivity extends FragmentActivity {

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Entry uses the slide-in-left pair and finish() the reverse pair, matching MainActivity.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		setContentView(R.layout.layout_meltario_walkthrough);

		WalkthroughPagerAdapter adapter = new WalkthroughPagerAdapter(this.getSupportFragmentManager());
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(adapter);
		pager.setPageMargin(0);
		CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(pager);

		View dismissButton = findViewById(R.id.button_dismiss);

		dismissButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UserPrefs.setFirstRunDone(WalkthroughActivity.this);
				finish();
			}
		});
	}
}
