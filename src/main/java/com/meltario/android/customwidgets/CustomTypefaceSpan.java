/*
 * Loads the font file from the fonts folder of the assets once per span and applies it to both
 * drawing and measuring.
 */
package com.meltario.android.customwidgets;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Draws the spanned text in a font from assets/fonts, e.g. "Roboto-Light.ttf".
 */
public class CustomTypefaceSpan extends MetricAffectingSpan {

	private final Typeface typeface;

	public CustomTypefaceSpan(Context context, String fontFile) {
		typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontFile);
	}

	@Override
	public void updateDrawState(TextPaint paint) {
		paint.setTypeface(typeface);
	}

	@Override
	public void updateMeasureState(TextPaint paint) {
		// Setting it here too keeps the measured widths in line with the drawn glyphs.
		paint.setTypeface(typeface);
	}
}
