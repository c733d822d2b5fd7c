package com.meltario.android.customwidgets;

/**
 * Listener for changes of the image matrix of a TouchImageView.
 */
public interface OnMatrixChangedListener {

    /**
     * the callback, when the image matrix changes.
     */
    void onMatrixChanged();
}
