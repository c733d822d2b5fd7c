package com.meltario.android.customwidgets;

import android.view.ScaleGestureDetector;

/**
 * the OnScaleListener class, which realizes the zooming strategy.
 */
class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    /**
     * the TouchImageView this listener works on.
     */
    final TouchImageView view;


    /* CONSTRUCTORS */

    /**
     * the constructor, which is needed in order to use the zooming variables of the TouchImageView.
     *
     * @param view the TouchImageView to be set.
     */
    ScaleListener(TouchImageView view) {
        super();
        this.view = view;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scaleFactor = detector.getScaleFactor();
        // This may push the zoom beyond minZoom or maxZoom; onScaleEnd brings it back.
        TouchImageView.scaleImage(view, scaleFactor, detector.getFocusX(), detector.getFocusY(), true);
        if (view.matrixChangedListener != null) {
            view.matrixChangedListener.onMatrixChanged();
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        view.setState(ImageState.ZOOM);
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        super.onScaleEnd(detector);
        // State is NONE first, and ZoomAnimation's constructor then switches it to ANIMATE_ZOOM if
        // a correction runs.
        view.setState(ImageState.NONE);
        boolean animateToZoomBoundary = false;
        float targetZoom = view.currentZoom;
        // Zoom outside minZoom..maxZoom animates to the nearest limit; zoom inside the range stays
        // as is.
        if (view.currentZoom > view.maxZoom) {
            targetZoom = view.maxZoom;
            animateToZoomBoundary = true;

        } else if (view.currentZoom < view.minZoom) {
            targetZoom = view.minZoom;
            animateToZoomBoundary = true;

        }
        if (animateToZoomBoundary) {
            // The correction is centered on the view center, not on the pinch focus.
            ZoomAnimation animation = new ZoomAnimation(view, targetZoom, view.viewWidth / 2, view.viewHeight / 2, true);
            TouchImageView.postAnimation(view, animation);
        }
    }
}
