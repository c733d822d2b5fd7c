package com.meltario.android.customwidgets;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.meltario.android.R;
import com.meltario.android.AppStyleables;
import com.meltario.android.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Scroll view that fades the header background, sets the toolbar title, slides a bottom layout in
 * and out, and moves parallax children. setContext, setActionBar, setHeaderLayout,
 * setHeaderDrawable, setFooterView and setProductName must all be called before the first
 * scroll.
 */
public class CustomScrollViewForProductDetail extends ScrollView {

	private View footerView;
	private RelativeLayout headerLayout;
	private android.support.v7.app.ActionBar actionBar;
	private Drawable headerDrawable;
	private String productName;
	private Context context;

	private List<BaseViewAnimator> mParallaxViewHolders;

	private int mParallaxCount = 1;

	private float mFactorMultiplier = DEFAULT_FACTOR;
	private float mInitialFactor = DEFAULT_FACTOR;
	private float mInitialFadeStep = DEFAULT_FADE_STEP;

	/**
	 * A fade step equal to -1 is the marker for "fading off" in onScrollChanged.
	 */
	private static final float DEFAULT_FACTOR = 1.9f;
	private static final float DEFAULT_FADE_STEP = -1f;

	public CustomScrollViewForProductDetail(Context context) {
		this(context, null);
	}

	public CustomScrollViewForProductDetail(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

	}

	public CustomScrollViewForProductDetail(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		mParallaxViewHolders = new ArrayList<BaseViewAnimator>();
		readAttributes(context, attrs);
	}

	/**
	 * init parallax item which will be animated during scrolling. Now it is fixed that we will animate on the first
	 * container element which could contain multiple items which should be animated.
	 */
	private void initParallaxItems() {
		// do nothing if we do not have any children at all
		if (getChildCount() <= 0) {
			return;
		}

		// check if the first child is a ViewGroup which could contain our
		// animatable items
		if (getChildAt(0) instanceof ViewGroup) {
			ViewGroup rootView = (ViewGroup) getChildAt(0);

			// Only the first mParallaxCount children of the first child are animated, one by
			// default.
			int maxCount = Math.min(mParallaxCount, rootView.getChildCount());

			// iterate the configured number of "parallax" views which should be
			// animated
			for (int i = 0; i < maxCount; i++) {
				View v = rootView.getChildAt(i);
				mParallaxViewHolders.add(new ParallaxChildView(this, v));
			}
		}
	}

	/**
	 * Read the configuration from the xml attributes
	 * 
	 * @param context
	 *            the context for the view
	 * @param attrs
	 *            the attributes for the view
	 */
	private void readAttributes(Context context, AttributeSet attrs) {
		// Indices 0 to 3 follow the order of the ParallaxScroll array: initial factor, fade step,
		// factor multiplier, parallax count.
		TypedArray a = context.obtainStyledAttributes(attrs, AppStyleables.ParallaxScroll);

		mInitialFactor = a.getFloat(0, DEFAULT_FACTOR);

		mInitialFadeStep = a.getFloat(1, DEFAULT_FADE_STEP);

		mFactorMultiplier = a.getFloat(2, DEFAULT_FACTOR);

		mParallaxCount = a.getInt(3, 1);

		a.recycle();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Runs after inflation because the children are not there yet in the constructor.
		initParallaxItems();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);

		// Hides the keyboard on every scroll. Only a NullPointerException is caught, so the
		// context must be an Activity.
		try {
			InputMethodManager inputManager = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);

			if (((Activity) context).getCurrentFocus() != null) {
				inputManager.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), 0);
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

		int headerHeight = headerLayout.getHeight() - actionBar.getHeight();
		// The scroll is clamped to 0..headerHeight, which keeps alpha within 0..255. For example,
		// headerHeight 400 and t 100 give alpha 63.75, applied as 63.
		float ratio = Math.min(Math.max(t, 0), headerHeight);
		float alpha = (ratio / headerHeight) * 255;
		// The title stays blank for the first 20 pixels of scroll.
		if (t <= 20) {
			actionBar.setTitle("");
		} else {
			actionBar.setTitle(AppUtils.toTitleCase(productName));
		}

		headerDrawable.setAlpha((int) (alpha));

		// A jump of more than 10 pixels in one event hides or shows the bottom layout. The
		// visibility check stops the animation from restarting.
		if (t - oldt > 10 && footerView.getVisibility() == View.VISIBLE) {
			Animation slideOut = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_down);
			footerView.startAnimation(slideOut);
			footerView.setVisibility(View.GONE);
		} else if (oldt - t > 10 && footerView.getVisibility() == View.GONE) {
			Animation slideIn = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_up);
			footerView.startAnimation(slideIn);
			footerView.setVisibility(View.VISIBLE);
		}
		// calcuate the current factor and fade step
		float factor = mInitialFactor;
		float fadeStep = mInitialFadeStep;

		// adjust the alpha and the translation of every view
		for (BaseViewAnimator viewHolder : mParallaxViewHolders) {

			// Each later view moves less. With factor 1.9 and t 190, the first view moves 100 and
			// the second about 52.6, because the factor becomes 3.61.
			viewHolder.setTranslationY(t / factor);
			factor *= mFactorMultiplier;

			// change the alpha if not disabled
			if (fadeStep != DEFAULT_FADE_STEP) {
				// For example, fade step 2 and t 100 give alpha 0.5, and the step then becomes 1
				// for the next view.
				viewHolder.setAlpha(t <= 0 ? 1 : (100f / (t * fadeStep)));
				fadeStep /= mInitialFadeStep;
			}

			// set the state to animate during next drawing operation
			viewHolder.applyAnimations();
		}
	}

	public void setActionBar(android.support.v7.app.ActionBar actionBar) {
		this.actionBar = actionBar;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setFooterView(View footerView) {
		this.footerView = footerView;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setHeaderLayout(RelativeLayout headerLayout) {
		this.headerLayout = headerLayout;
	}

	public void setHeaderDrawable(Drawable headerDrawable) {
		this.headerDrawable = headerDrawable;
	}

}
