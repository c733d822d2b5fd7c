package com.meltario.android.customwidgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.OverScroller;
import android.widget.Scroller;

/**
 * A wrapper for the scroller objects: a Scroller below SDK 9 and an OverScroller from SDK 9 on.
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
class FlingScroller {

    /* PROTECTED VARS */

    /**
     * the TouchImageView which is used by the scroller.
     */
    final TouchImageView view;

    /**
     * a scroller object below the Version 2.3.
     */
    Scroller scroller;

    /**
     * a scroller object from Version 2.3.
     */
    OverScroller overScroller;

    /**
     * indicates whether the scroller object below Version 2.3 or from Version 2.3 is used.
     */
    final boolean usesScroller;



    /* CONSTRUCTORS */

    /**
     * the constructor for FlingScroller, which will create a Scroller which fits to the SDK_INT.
     *
     * @param view      the TouchImageView which is used for scrolling.
     * @param context   the context, which is needed by the scroller objects.
     */
    public FlingScroller(TouchImageView view, Context context) {
        this.view = view;
        // SDK 9 is Android 2.3. Exactly one of scroller and overScroller is created, and
        // usesScroller says which. The other stays null for the object's lifetime.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            usesScroller = true;
            this.scroller = new Scroller(context);
        } else {
            usesScroller = false;
            this.overScroller = new OverScroller(context);
        }
    }



    /* PUBLIC METHODS */

    /**
     * see {@link android.widget.Scroller#fling(int, int, int, int, int, int, int, int)} and {@link android.widget.OverScroller#fling(int, int, int, int, int, int, int, int)}.
     */
    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
        if (usesScroller) {
            // Both fling methods take the same argument order, so one signature serves both. Min
            // and max are the limits for the position the fling settles at.
            scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
        } else {
            overScroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
        }
    }

    /**
     * see {@link android.widget.Scroller#forceFinished(boolean)} and {@link android.widget.OverScroller#forceFinished(boolean)}.
     */
    public void forceFinished(boolean finished) {
        if (usesScroller) {
            // Passing true stops the scroll at its current position.
            scroller.forceFinished(finished);
        } else {
            overScroller.forceFinished(finished);
        }
    }

    /**
     * see {@link android.widget.Scroller#isFinished()} and {@link android.widget.OverScroller#isFinished()}.
     */
    public boolean isFinished() {
        // Every accessor dispatches on usesScroller, because only the chosen scroller exists.
        return usesScroller ? scroller.isFinished() : overScroller.isFinished();
    }

    /**
     * see {@link android.widget.Scroller#computeScrollOffset()} and {@link android.widget.OverScroller#computeScrollOffset()}.
     */
    public boolean computeScrollOffset() {
        boolean success;
        if (usesScroller) {
            success = scroller.computeScrollOffset();
        } else {
            overScroller.computeScrollOffset();
            success = overScroller.computeScrollOffset();
        }

        // True means the scroll is still running and getCurrX and getCurrY hold new positions.
        // False means it has ended.
        return success;
    }

    /**
     * see {@link android.widget.Scroller#getCurrX()} and {@link android.widget.OverScroller#getCurrX()}.
     */
    public int getCurrX() {
        return usesScroller ? scroller.getCurrX() : overScroller.getCurrX();
    }

    /**
     * see {@link android.widget.Scroller#getCurrY()} and {@link android.widget.OverScroller#getCurrY()}.
     */
    public int getCurrY() {
        return usesScroller ? scroller.getCurrY() : overScroller.getCurrY();
    }
}
