/*
 * A text view that swaps its typeface for a regular-weight font loaded from the app's assets.
 */
package com.meltario.android.customwidgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomFontTextView extends TextView {


	public CustomFontTextView(Context context) {
		this(context, null);
	}

	public CustomFontTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomFontTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// In the layout editor the view keeps its default typeface.
		if(!isInEditMode())
			applyRegularFont();
	}
	
	private void applyRegularFont(){
		Typeface regularFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Regular.ttf");
		this.setTypeface(regularFont);
	}

}
