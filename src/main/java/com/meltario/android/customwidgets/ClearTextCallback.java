/*
 * Clear callback that empties its ClearableAutoCompleteTextView by setting its text to the empty
 * string.
 */
package com.meltario.android.customwidgets;

class ClearTextCallback implements ClearListener {

    final ClearableAutoCompleteTextView view;

    ClearTextCallback(ClearableAutoCompleteTextView view) {
        this.view = view;
    }

    @Override
    public void onClear() {
        view.setText("");
    }
}
