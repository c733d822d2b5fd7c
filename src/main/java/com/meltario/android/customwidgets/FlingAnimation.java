package com.meltario.android.customwidgets;

import android.graphics.Matrix;

/**
 * this class handles the fling strategy.
 */
class FlingAnimation implements Runnable {

    /* PROTECTED VARS */

    /**
     * the TouchImageView this animation runs on.
     */
    final TouchImageView view;

    /**
     * the flingscroller, which is used for the usage.
     */
    FlingScroller scroller;

    /**
     * the last x position of the scroller.
     */
    int lastX;

    /**
     * the last y position of the scroller.
     */
    int lastY;



    /* CONSTRUCTORS */

    /**
     * This constructor will set the {@link FlingAnimation#lastX} and the {@link FlingAnimation#lastY} to the current x and y value of the matrix. After this the scroller gets initialized and does the fling.
     *
     * @param view      the TouchImageView of this class.
     * @param velocityX the velocity in x-direction.
     * @param velocityY the velocity in y-direction.
     * @see GestureListener#onFling(android.view.MotionEvent, android.view.MotionEvent, float, float)
     */
    FlingAnimation(TouchImageView view, int velocityX, int velocityY) {
        this.view = view;
        // FLING state lets a new touch-down in TouchListener cancel this fling.
        view.setState(ImageState.FLING);
        scroller = new FlingScroller(view, view.context);
        view.matrix.getValues(view.matrixValues);
        // The matrix translation is truncated to int because the scroller works in whole pixels.
        int startX = (int) view.matrixValues[Matrix.MTRANS_X];
        int startY = (int) view.matrixValues[Matrix.MTRANS_Y];
        int maxX, maxY, minX, minY;
        // With a wider image, the translation ranges from viewWidth - imageWidth up to 0. For
        // example, view 400 and image 1000 give -600..0.
        if (view.getImageWidth() > view.viewWidth) {
            minX = view.viewWidth - (int) view.getImageWidth();
            maxX = 0;
        } else {
            // If the image fits, min = max = start, so the fling cannot move along this axis.
            maxX = minX = startX;
        }
        if (view.getImageHeight() > view.viewHeight) {
            minY = view.viewHeight - (int) view.getImageHeight();
            maxY = 0;
        } else {
            maxY = minY = startY;
        }
        scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
        // The first frame's delta is measured from the fling origin.
        lastX = startX;
        lastY = startY;
    }



    /* PUBLIC METHODS */

    /**
     * if currently a FlingAnimation takes place, this method cancels the flinging animation, stops the FlingScroller and sets the state to none.
     */
    public void cancel() {
        // scroller is null once run has seen the fling finish. Cancelling then leaves the state
        // untouched.
        if (scroller != null) {
            view.setState(ImageState.NONE);
            scroller.forceFinished(true);
        }
    }



    /* INTERFACE METHODS */

    /**
     * implementation of the abstract {@link java.lang.Runnable#run()} method.
     * In this method the scroller will get all important information and will calculate the new x and y position of the matrix in touchimageview.
     */
    public void run() {
        // The listener is notified on every frame, including the one that finds the fling
        // finished.
        if (view.matrixChangedListener != null) {
            view.matrixChangedListener.onMatrixChanged();
        }
        if (scroller.isFinished()) {
            scroller = null;
            return;
        }
        if (scroller.computeScrollOffset()) {
            int fx = scroller.getCurrX();
            int fy = scroller.getCurrY();
            // The scroller reports absolute positions, so the matrix is moved by the change since
            // the last frame.
            int dx = fx - lastX;
            int dy = fy - lastY;
            lastX = fx;
            lastY = fy;
            view.matrix.postTranslate(dx, dy);
            view.fixTranslation();
            view.setImageMatrix(view.matrix);
            // Reposts only while computeScrollOffset reports a running scroll.
            TouchImageView.postAnimation(view, this);
        }
    }
}
