/*
 * One-method callback, invoked when the clear icon of a text field is released on.
 */
package com.meltario.android.customwidgets;

public interface ClearListener {
    void onClear();
}
