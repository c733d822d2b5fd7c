package com.meltario.android.customwidgets;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

import com.meltario.android.R;

/**
 * Auto-complete field with a clear icon at the end. Touches on the icon go to clearListener, which
 * defaults to a ClearTextCallback bound to this view.
 */
public class ClearableAutoCompleteTextView extends AutoCompleteTextView {
    /**
     * The listener that receive notifications when the clear icons is pressed
     */
    ClearListener clearListener;
    private final ClearListener defaultClearListener = new ClearTextCallback(this);
    /**
     * the icons to be drawn
     */
    Drawable clearIcon;

    public ClearableAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.clearListener = defaultClearListener;
        clearIcon = getResources().getDrawable(R.drawable.ic_clear);
        // Skipped in the layout editor. The asset font, the drawn icon and the touch listener are
        // applied only at runtime.
        if (!isInEditMode()) {
            initView();
        }
    }
    /**
     * Initializes the text view
     */
    private void initView(){
    	Typeface FONT = Typeface.createFromAsset(getContext().getAssets(),
				"fonts/Roboto-Light.ttf");
        setTypeface(FONT);
        setCompoundDrawablesWithIntrinsicBounds(null, null, clearIcon, null);
        setOnTouchListener(new DrawableClearTouchListener(this));
    }
    /**
     * Sets a listener that receive notifications every time the clear drawable is pressed
     * @param listener the listener
     */
    public void setOnClearListener(ClearListener listener){
        // Replaces the default listener set in the constructor.
        this.clearListener = listener;
    }
}
