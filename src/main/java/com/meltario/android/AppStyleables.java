package com.meltario.android;

/**
 * Attribute sets of the custom views (res/values/attrs.xml), in the index order their readers
 * use. The attribute ids ascend in the same order, as obtainStyledAttributes requires.
 */
public final class AppStyleables {

	/**
	 * validation.FormEditText: 0 check type, 1 custom message, 2 empty message, 3 second and 4
	 * third extra, 5 optional, 6 first extra, 7 and 8 range bounds.
	 */
	public static final int[] FormEditText = { R.attr.checkType, R.attr.customErrorMessage,
			R.attr.emptyErrorMessage, R.attr.extraSecond, R.attr.extraThird, R.attr.fieldOptional,
			R.attr.firstExtra, R.attr.rangeFrom, R.attr.rangeTo };

	/**
	 * customwidgets.CustomScrollViewForProductDetail: 0 factor, 1 fade step, 2 factor multiplier,
	 * 3 number of parallax views.
	 */
	public static final int[] ParallaxScroll = { R.attr.parallaxFactor, R.attr.parallaxFadeStep,
			R.attr.parallaxMultiplier, R.attr.parallaxViewCount };
}
