/*
 * A text view that swaps its typeface for a bold font loaded from the app's assets.
 */
package com.meltario.android.customwidgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomFontBoldTextView extends TextView {


    public CustomFontBoldTextView(Context context){
        this(context, null);
    }

    public CustomFontBoldTextView(Context context, AttributeSet attrs) {
        // A default style of 0 means no theme style is applied beyond the attributes given.
        this(context, attrs, 0);
    }

    public CustomFontBoldTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if(!isInEditMode())
            this.applyBoldFont();

    }

    private void applyBoldFont(){
        Typeface boldFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Bold.ttf");
        this.setTypeface(boldFont);
    }

}
