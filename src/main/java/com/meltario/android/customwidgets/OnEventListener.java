/*
 * Argument-free callback fired through onEvent to signal that something happened.
 */
package com.meltario.android.customwidgets;

public interface OnEventListener {

    void onEvent();

}
