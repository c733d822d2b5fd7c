/*
 * A text view that swaps its typeface for a light font loaded from the app's assets.
 */
package com.meltario.android.customwidgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomFontLightTextView extends TextView {

	public CustomFontLightTextView(Context context) {
		this(context, null);
	}

	public CustomFontLightTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomFontLightTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		// The font is skipped in the layout editor preview, where asset loading is avoided.
		if(!isInEditMode())
			applyLightFont();
	}

	private void applyLightFont(){
		Typeface lightFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Light.ttf");
		this.setTypeface(lightFont);
	}

}
