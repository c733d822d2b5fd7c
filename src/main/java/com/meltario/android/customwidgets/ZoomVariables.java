package com.meltario.android.customwidgets;

import android.widget.ImageView;

/**
 * this class holds zoom values and the scaleType of a TouchImageView.
 */
class ZoomVariables {

    /* PROTECTED VARS */

    /**
     * the TouchImageView these values belong to.
     */
    final TouchImageView view;

    /**
     * the minimum zoom value, which marks the lowest zoom limit.
     */
    public final float minZoom;

    /**
     * the maximum zoom value, which marks the highest zoom limit.
     */
    public final float maxZoom;

    /**
     * the current zoom value.
     */
    public final float currentZoom;

    /**
     * the scaleType of the image. See {@link ImageView} for more information.
     */
    public final ImageView.ScaleType scaleType;


    /* CONSTRUCTORS */

    /**
     * the constructor, which stores the given values.
     *
     * @param view          the TouchImageView these values belong to.
     * @param minZoom       the zoom minimum
     * @param maxZoom       the zoom max
     * @param currentZoom   the current Zoom
     * @param scaleType     the scaleType, given to TouchImageView.
     */
    public ZoomVariables(TouchImageView view, float minZoom, float maxZoom, float currentZoom, ImageView.ScaleType scaleType) {
        // All fields are final, so this is a snapshot: later zoom changes on the view are not
        // reflected here.
        this.view = view;
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
        this.currentZoom = currentZoom;
        this.scaleType = scaleType;
    }
}
