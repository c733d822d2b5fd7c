/*
 * Turns detected gestures into TouchImageView behaviour. A double tap toggles the zoom through a
 * ZoomAnimation, a fling starts a FlingAnimation, and long press and single tap become the view's
 * long click and click. An optional doubleTapListener on the view is consulted first for tap
 * events. Animations are posted through TouchImageView.postAnimation and change the view's state.
 */
package com.meltario.android.customwidgets;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * handles the double tap, fling, long press and single tap gestures of a TouchImageView.
 */
class GestureListener extends GestureDetector.SimpleOnGestureListener {

    /**
     * the TouchImageView this listener works on.
     */
    final TouchImageView view;


    /**
     * the constructor of this class.
     *
     * @param view the TouchImageView to be set.
     */
    GestureListener(TouchImageView view) {
        super();
        this.view = view;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        boolean consumed = false;
        if (view.doubleTapListener != null) {
            consumed = view.doubleTapListener.onDoubleTap(e);
        }
        // Zoom only toggles when no drag, zoom, fling or animation is in progress; otherwise the
        // listener's own answer is returned.
        if (view.state == ImageState.NONE) {
            // Uses an exact float comparison: only a zoom equal to minZoom goes to maxZoom, and
            // any other zoom returns to minZoom; with min 1 and max 3, zoom 1 goes to 3 and zoom 2
            // goes to 1.
            float targetZoom = (view.currentZoom == view.minZoom) ? view.maxZoom : view.minZoom;
            ZoomAnimation animation = new ZoomAnimation(view, targetZoom, e.getX(), e.getY(), false);
            TouchImageView.postAnimation(view, animation);
            consumed = true;
        }
        return consumed;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return view.doubleTapListener != null && view.doubleTapListener.onDoubleTapEvent(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Cancelling first stops the old scroller, so two flings do not both move the matrix.
        if (view.flingAnimation != null) {
            view.flingAnimation.cancel();
        }
        view.flingAnimation = new FlingAnimation(view, (int) velocityX, (int) velocityY);
        TouchImageView.postAnimation(view, view.flingAnimation);
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        view.performLongClick();
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        view.clickToggle = !view.clickToggle;
        if (view.doubleTapListener != null) {
            return view.doubleTapListener.onSingleTapConfirmed(e);
        }
        return view.performClick();
    }
}
