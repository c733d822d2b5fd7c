/*
 * A button that swaps its typeface for a bold font loaded from the app's assets each time one is
 * built.
 */
package com.meltario.android.customwidgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class CustomFontBoldButton extends Button {


    public CustomFontBoldButton(Context context){
        this(context, null);
    }

    public CustomFontBoldButton(Context context, AttributeSet attrs) {
        // Passing buttonStyle as the default attribute keeps the standard button look for buttons
        // inflated from XML.
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public CustomFontBoldButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if(!isInEditMode()){
            this.applyBoldFont();
        }

    }

    private void applyBoldFont(){
        Typeface boldFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Bold.ttf");
        this.setTypeface(boldFont);
    }

}
