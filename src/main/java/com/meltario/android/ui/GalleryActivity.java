/*
 * Shows the images passed as the imageList extra as full-screen pages without a title bar, opening
 * at the position extra (default 0). Pages fade as they slide, and the underline indicator is
 * bound to the pager only when there is more than one image.
 */
package com.meltario.android.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.PageTransformer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.meltario.android.R;
import com.meltario.android.adapters.AdImagePagerAdapter;
import com.meltario.android.utils.AnalyticsTracker;
import com.viewpagerindicator.UnderlinePageIndicator;

import java.util.ArrayList;

public class GalleryActivity extends FragmentActivity {

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AnalyticsTracker.trackScreen(this,"GALLERY");
		// requestWindowFeature must come before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_view_gallery);

		// The intent must carry this list; its size below decides whether the indicator is shown.
		ArrayList imgList = getIntent().getParcelableArrayListExtra("imageList");
		int imgPosition = getIntent().getIntExtra("position", 0);

		UnderlinePageIndicator viewPagerIndicator = (UnderlinePageIndicator) findViewById(R.id.viewpagerindicator_gallery);
		ViewPager pager = (ViewPager) findViewById(R.id.imageViewPager);

		pager.setAdapter(new AdImagePagerAdapter(getSupportFragmentManager(),
				imgList));
		pager.setCurrentItem(imgPosition);
		pager.setPageTransformer(true, new PageTransformer() {
			@Override
			public void transformPage(View view, float position) {
				float alpha = 0;
				// Alpha falls linearly with distance from the center: position 0.25 gives 0.75,
				// position -0.25 gives 0.75, and pages at 1, -1 or beyond are fully transparent.
				if (0 <= position && position <= 1) {
					alpha = 1 - position;
				} else if (-1 < position && position < 0) {
					alpha = position + 1;
				}
				view.setAlpha(alpha);
			}
		});
		viewPagerIndicator.setEnabled(false);

		if (imgList.size() <= 1) {
			viewPagerIndicator.setVisibility(View.GONE);
		} else {
			viewPagerIndicator.setViewPager(pager);
			viewPagerIndicator.setFades(false);
		}
	}
}
