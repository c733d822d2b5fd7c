/*
 * Keeps a walkthrough page's images looping: when a fade set ends it calls back into the fragment,
 * which shows the next image and starts a new set with this same listener.
 */
package com.meltario.android.fragments;

import android.view.animation.Animation;

/**
 * Animation listener to perform animation callback
 *
 */
class WalkthroughAnimationListener implements Animation.AnimationListener {
	final WalkthroughFragment fragment;

	WalkthroughAnimationListener(WalkthroughFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationEnd(final Animation animation) {
		// cycle the animation
		fragment.cycleImage();
	}

	@Override
	public void onAnimationRepeat(final Animation animation) {
	}

	@Override
	public void onAnimationStart(final Animation animation) {
	}
}
