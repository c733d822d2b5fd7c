package com.meltario.android.customwidgets;

/**
 * Notified when the scroll state has changed.
 */
public interface OnScrollStateChangedListener {
    /**
     * Receives the new state whenever the list's scroll state changes.
     */
    void onScrollStateChanged(ScrollState scrollState);
}
