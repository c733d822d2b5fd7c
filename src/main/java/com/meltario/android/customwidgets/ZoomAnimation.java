package com.meltario.android.customwidgets;

import android.graphics.PointF;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * this is a helperclass, which animates a zoom towards a target zoom value.
 */
class ZoomAnimation implements Runnable {
    /**
     * the TouchImageView this animation runs on.
     */
    final TouchImageView view;

    /**
     * the interpolator, which is used to determine the interpolation unit.
     */
    private final AccelerateDecelerateInterpolator interpolator;

    /**
     * indicates the start of the animation.
     */
    private final long startTime;

    /**
     * the zoom value at the start of the animation.
     */
    private final float startZoom;

    /**
     * the final zoom value.
     */
    private final float targetZoom;

    /**
     * passed on to the scaling of the image.
     */
    private final boolean stretchImage;

    /**
     * the x location of the focus point in bitmap coordinates.
     */
    private final float focusX;

    /**
     * the y location of the focus point in bitmap coordinates.
     */
    private final float focusY;

    /**
     * the focus point in touch coordinates at the start of this animation.
     */
    private final PointF startPoint;

    /**
     * the end coordinate of this animation, the center of the view.
     */
    private final PointF endPoint;



    /* CONSTRUCTORS */

    /**
     * This constructor calculates the transformation needed for this animation and stores the TouchImageView it runs on.
     *
     * @param view              the TouchImageView, which is passed for usage.
     * @param targetZoom        the zoom value to be achieved after this animation.
     * @param focusX            the X location, which marks the location of invocation.
     * @param focusY            the Y location, which marks the location of invocation.
     * @param stretchImageToSuper passed on to the scaling of the image.
     */
    ZoomAnimation(TouchImageView view, float targetZoom, float focusX, float focusY, boolean stretchImageToSuper) {
        this.view = view;
        this.interpolator = new AccelerateDecelerateInterpolator();
        // ANIMATE_ZOOM is set before the first frame, so TouchListener already ignores drags (it
        // only acts in NONE, DRAG and FLING).
        view.setState(ImageState.ANIMATE_ZOOM);
        this.startTime = System.currentTimeMillis();
        // Captured once; currentZoom itself changes on every frame.
        this.startZoom = view.currentZoom;
        this.targetZoom = targetZoom;
        this.stretchImage = stretchImageToSuper;
        // The focus is kept in bitmap coordinates, so it stays on the same image point while the
        // matrix scales.
        PointF focusPoint = TouchImageView.transformTouchToBitmap(view, focusX, focusY, false);
        this.focusX = focusPoint.x;
        this.focusY = focusPoint.y;
        // Where that bitmap point lies on screen now; the path toward the view center starts here.
        this.startPoint = view.transformBitmapToTouch(this.focusX, this.focusY);
        this.endPoint = new PointF(view.viewWidth / 2, view.viewHeight / 2);
    }



    /* PRIVATE METHODS */

    /**
     * Returns the animation progress.
     *
     * @return the interpolated progress of this animation, between 0 and 1.
     */
    private float getProgress() {
        // Linear time over 500 ms, clamped to 1. For example, 125 ms gives 0.25, which the
        // accelerate-decelerate curve maps to about 0.15.
        float progress = Math.min(1f, (float) (System.currentTimeMillis() - this.startTime) / 500);
        return this.interpolator.getInterpolation(progress);
    }

    /**
     * this method moves the focus point towards the center, while the ZoomAnimation is processed.
     *
     * @param progress the progress value, for which the coordinates are interpolated.
     */
    private void moveTowardCenter(float progress) {
        // Straight-line target between startPoint and endPoint. Progress 0.5 puts the focus
        // halfway to the center.
        float xCurrent = startPoint.x + (endPoint.x - startPoint.x) * progress;
        float yCurrent = startPoint.y + (endPoint.y - startPoint.y) * progress;
        PointF touchCurrent = view.transformBitmapToTouch(focusX, focusY);
        // Shifts by the gap between where the focus point sits after scaling and where it should
        // be on the path.
        view.matrix.postTranslate(xCurrent - touchCurrent.x, yCurrent - touchCurrent.y);
    }

    /**
     * interpolates the zoom value, which is used while the ZoomAnimation gets applied.
     *
     * @param progress the progress value, for which the zoom gets interpolated.
     * @return the scale factor from the current zoom to the interpolated zoom.
     */
    private double interpolateZoom(float progress) {
        // Returns a ratio to the current zoom, not an absolute zoom, because scaleImage applies a
        // relative factor. For example, start 1, target 3, progress 0.5 and current 1.5 give 2 /
        // 1.5 ≈ 1.33.
        return (double) (startZoom + progress * (targetZoom - startZoom)) / view.currentZoom;
    }



    /* INTERFACE METHODS */

    /**
     * the implementation of the abstract {@link Runnable#run()} function.
     * It reposts itself until the animation is finished.
     */
    @Override
    public void run() {
        float progress = getProgress();
        double deltaScale = interpolateZoom(progress);
        // Scale first, then move, then fix bounds. The translation is measured against the already
        // scaled matrix.
        TouchImageView.scaleImage(view, deltaScale, focusX, focusY, stretchImage);
        moveTowardCenter(progress);
        view.fixBounds();
        view.setImageMatrix(view.matrix);
        if (view.matrixChangedListener != null) {
            view.matrixChangedListener.onMatrixChanged();
        }
        // The final frame runs with progress 1. Only after it does the state return to NONE.
        if (progress < 1f) {
            TouchImageView.postAnimation(view, this);
        } else {
            view.setState(ImageState.NONE);
        }
    }
}
