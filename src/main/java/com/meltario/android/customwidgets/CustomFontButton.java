/*
 * A button that swaps its typeface for a light font loaded from the app's assets each time one is
 * built.
 */
package com.meltario.android.customwidgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class CustomFontButton extends Button {


    public CustomFontButton(Context context){
        this(context, null);
    }

    public CustomFontButton(Context context, AttributeSet attrs) {
        // buttonStyle keeps the platform button look, so only the typeface differs from a plain
        // button.
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public CustomFontButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if(!isInEditMode()){
            this.applyLightFont();
        }

    }

    private void applyLightFont(){
        Typeface lightFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Light.ttf");
        this.setTypeface(lightFont);
    }

}
