/*
 * Wraps one view of the detail scroll view for BaseViewAnimator and keeps the scroll view it
 * belongs to.
 */
package com.meltario.android.customwidgets;

import android.view.View;
import android.view.animation.TranslateAnimation;

/**
 * A parallax child of the detail scroll view. Before Android 3.0 its translation is scheduled as
 * an animation that applyAnimations shows.
 */
class ParallaxChildView extends BaseViewAnimator {

	final CustomScrollViewForProductDetail scrollView;

	ParallaxChildView(CustomScrollViewForProductDetail scrollView, View view) {
		super(view);
		this.scrollView = scrollView;
	}

	@Override
	protected void applyTranslationY(View view, float translationY) {
		// Start and end are both translationY, so the animation holds the view at that offset
		// instead of moving it.
		addAnimation(new TranslateAnimation(0, 0, translationY, translationY));
	}
}
