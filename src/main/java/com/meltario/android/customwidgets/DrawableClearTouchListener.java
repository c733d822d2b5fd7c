/*
 * Detects a finger lifted over the right-hand compound drawable of a ClearableAutoCompleteTextView
 * and calls that view's clearListener.
 */
package com.meltario.android.customwidgets;

import android.view.MotionEvent;
import android.view.View;

class DrawableClearTouchListener implements View.OnTouchListener {

    final ClearableAutoCompleteTextView view;

    DrawableClearTouchListener(ClearableAutoCompleteTextView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (view.getCompoundDrawables()[2] == null)
            return false;
        if (event.getAction() != MotionEvent.ACTION_UP)
            return false;
        // touch released on the right-hand clear icon
        if (event.getX() > view.getWidth() - view.getPaddingRight() - view.clearIcon
                .getIntrinsicWidth()) {
            view.clearListener.onClear();
        }
        // Always returns false so the text view still handles the touch itself; for example, width
        // 400, right padding 10 and icon width 40 mean any x above 350 clears.
        return false;
    }
}
