/*
 * Builds one page of the walkthrough, where the page index from newInstance selects a title, body
 * text and either a single image or a set of images shown in turn. For looping pages onCreateView
 * fills imageResources and calls cycleImage once. Each fade set then ends in
 * WalkthroughAnimationListener, which calls cycleImage again, so the images keep looping. Pages 2,
 * 4 and 5 use one fixed drawable and never start the loop.
 */
package com.meltario.android.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;

import com.meltario.android.R;
import com.meltario.android.customwidgets.CustomFontLightTextView;
import com.meltario.android.customwidgets.CustomFontTextView;

public class WalkthroughFragment extends Fragment {


	private int position;

	// newInstance constructor for creating fragment with arguments
	public static WalkthroughFragment newInstance(int position) {
		WalkthroughFragment fragment = new WalkthroughFragment();
		Bundle args = new Bundle();
		args.putInt("position", position);
		fragment.setArguments(args);
		return fragment;
	}

	private ImageView imageView;
	/**
	 * Drawables for the looping pages; left null on single-image pages, so cycleImage may only run
	 * after it is filled.
	 */
	private int[] imageResources;
	/**
	 * Counts images shown so far; it only grows, and the modulo in cycleImage maps it back into
	 * the array.
	 */
	int currentIndex = 0;
	final Animation.AnimationListener animationListener = new WalkthroughAnimationListener(this);

	// Shows the next image and fades it in and out; the listener calls this again when the animation ends
	final void cycleImage() {
		// Picks the image by wrapping the counter; with two images, counts 0, 1, 2, 3 show images
		// 0, 1, 0, 1.
		imageView.setImageResource(imageResources[currentIndex % (imageResources.length)]);
		currentIndex++;

		// Passing true makes both fades share one interpolator.
		final AnimationSet aset = new AnimationSet(true);
		final Animation fadeOut = new AlphaAnimation(1, 0.1f);
		final Animation fadeIn = new AlphaAnimation(0.2f, 1);
		aset.addAnimation(fadeIn);
		aset.addAnimation(fadeOut);
		fadeIn.setDuration(1000);
		fadeIn.setStartOffset(0);

		fadeOut.setDuration(1000);
		// The fade-in runs from 0 to 1000 ms and the fade-out from 1500 to 2500 ms, so the image
		// is held between the fades and the set ends at 2500 ms, when the listener moves on to the
		// next image.
		fadeOut.setStartOffset(1500);

		aset.setAnimationListener(animationListener);
		imageView.startAnimation(aset);
	}
	// Store instance variables based on arguments passed
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read in onCreate so the page index is ready before onCreateView chooses the content; a
		// missing argument reads as 0.
		position = getArguments().getInt("position");

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout containing a title and body text.
		View rootView = inflater
				.inflate(R.layout.fragment_walkthrough, container, false);
		imageView = (ImageView) rootView.findViewById(R.id.imageView_sample1);
		CustomFontTextView welcomeText = (CustomFontTextView) rootView.findViewById(R.id.TextView_page_title);
		CustomFontLightTextView detailText = (CustomFontLightTextView) rootView.findViewById(R.id.TextView_page_text);
		// Indices outside 0 to 5 leave the layout's own image and texts as they are.
		switch (position) {
		case 0: 
			imageResources = new int[]{R.drawable.walkthrough_meltario_1_1, R.drawable.walkthrough_meltario_1_2};
			cycleImage();
			welcomeText.setText(getString(R.string.walkthrough_bazar_title_1));
			detailText.setText(getString(R.string.walkthrough_bazaar_text_1));
			break;
		case 1: 
			imageResources = new int[]{R.drawable.walkthrough_meltario_2_1, R.drawable.walkthrough_meltario_2_2,R.drawable.walkthrough_meltario_2_3,R.drawable.walkthrough_meltario_2_4};
			cycleImage();
			welcomeText.setText(getString(R.string.walkthrough_bazar_title_2));
			detailText.setText(getString(R.string.walkthrough_bazaar_text_2));

			break;
		case 2: 
			imageView.setImageDrawable(getResources().getDrawable(R.drawable.walkthrough_meltario_3));
			welcomeText.setText(getString(R.string.walkthrough_bazar_title_3));
			detailText.setText(getString(R.string.walkthrough_bazaar_text_3));

			break;

		case 3: 
			imageResources = new int[]{R.drawable.walkthrough_meltario_4_1, R.drawable.walkthrough_meltario_4_2};
			cycleImage();
			welcomeText.setText(getString(R.string.walkthrough_bazar_title_4));
			detailText.setText(getString(R.string.walkthrough_bazaar_text_4));
			break;

		case 4: 
			imageView.setImageDrawable(getResources().getDrawable(R.drawable.walkthrough_meltario_5));
			welcomeText.setText(getString(R.string.walkthrough_bazar_title_5));
			detailText.setText(getString(R.string.walkthrough_bazaar_text_5));

			break;
		case 5: 
			imageView.setImageDrawable(getResources().getDrawable(R.drawable.walkthrough_meltario_6));
			welcomeText.setText(getString(R.string.walkthrough_bazar_title_6));
			detailText.setText(getString(R.string.walkthrough_bazaar_text_6));
			break;
		default:
			break;

		}
		return rootView;



	}
	@Override
	public void onPause() {
		super.onPause();
		
	}

	@Override
	public void onResume() {
		super.onResume();
		
	}

}
