package com.meltario.android.customwidgets;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

/**
 * the touch listener class, which handles the onTouch events.
 */
class TouchListener implements View.OnTouchListener {
    /**
     * the TouchImageView this listener works on.
     */
    final TouchImageView view;

    /**
     * the last point, which was touched, when the dragging was the process or none.
     */
    private final PointF last;



    /* CONSTRUCTORS */

    /**
     * this constructor is needed, so the touch listener class can update the last point, if the touch action occurs and so on.
     */
    TouchListener(TouchImageView view) {
        this.view = view;
        last = new PointF();
    }



    /* INTERFACE METHODS */

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Both detectors see every event before the state check, so double taps and pinches are
        // caught in any state.
        view.gestureDetector.onTouchEvent(event);
        view.scaleDetector.onTouchEvent(event);
        PointF current = new PointF(event.getX(), event.getY());
        // In ZOOM and ANIMATE_ZOOM this block is skipped, so dragging does not fight a pinch or
        // zoom animation.
        if (view.state == ImageState.NONE || view.state == ImageState.DRAG || view.state == ImageState.FLING) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    last.set(current);
                    // A new touch stops any running fling and starts a drag from this point.
                    if (view.flingAnimation != null) {
                        view.flingAnimation.cancel();
                    }
                    view.setState(ImageState.DRAG);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (view.state == ImageState.DRAG) {
                        float deltaX = current.x - last.x;
                        float deltaY = current.y - last.y;
                        // The raw finger delta is passed through fixDragTranslation with the view
                        // size and image size of each axis.
                        deltaX = view.fixDragTranslation(deltaX, view.viewWidth, view.getImageWidth());
                        deltaY = view.fixDragTranslation(deltaY, view.viewHeight, view.getImageHeight());
                        view.matrix.postTranslate(deltaX, deltaY);
                        view.fixTranslation();
                        // Updated only after moving, so the next delta is measured from the
                        // applied position.
                        last.set(current.x, current.y);
                    }
                    break;
                // Lifting any pointer ends the drag. The remaining finger does not drag again
                // until the next ACTION_DOWN.
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_UP:
                    view.setState(ImageState.NONE);
                    break;
            }
        }
        view.setImageMatrix(view.matrix);
        if (view.userTouchListener != null) {
            view.userTouchListener.onTouch(v, event);
        }
        if (view.matrixChangedListener != null) {
            view.matrixChangedListener.onMatrixChanged();
        }
        // Always consumed, so the rest of the gesture keeps arriving here.
        return true;
    }
}
