/*
 * Callback that delivers one selected string value through onValueSelected.
 */
package com.meltario.android.fragments;

public interface OnValueSelectedListener {

    void onValueSelected(String value);

}
