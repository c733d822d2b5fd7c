/*
 * Turns GestureDetector callbacks into actions on a single CustomHorizontalListView. Down and
 * fling events go to the view's own handlers. Scrolls shift the view's children and its
 * scrollOffset. Taps and long presses are mapped from touch coordinates to an adapter position and
 * sent to the view's item listeners. While the view's isTouchBlocked flag is set, item clicks and
 * long presses are ignored. Every callback reads and writes the shared list view's fields
 * directly.
 */
package com.meltario.android.customwidgets;

import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

class HorizontalListGestureListener extends GestureDetector.SimpleOnGestureListener {

    final CustomHorizontalListView listView;

    HorizontalListGestureListener(CustomHorizontalListView listView) {
        this.listView = listView;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return listView.handleDown(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return listView.handleFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        listView.resetPressedState();

        // pointToPosition gives a visible-child index, and adding firstPosition turns it into an
        // adapter position: child 2 with firstPosition 10 is adapter item 12. A negative result
        // means the press hit no child.
        final int index = listView.pointToPosition((int) e.getX(), (int) e.getY());
        if (index >= 0 && !listView.isTouchBlocked) {
            final View child = listView.getChildAt(index);
            final AdapterView.OnItemLongClickListener longClickListener = listView.getOnItemLongClickListener();

            if (longClickListener != null) {
                final int position = listView.firstPosition + index;
                final boolean handled = longClickListener.onItemLongClick(listView, child, position, listView.adapter.getItemId(position));

                // Haptic feedback plays only when the listener reports the long press as consumed.
                if (handled) {
                    listView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                }
            }
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        listView.onTouchModeChanged(true);
        listView.setCurrentScrollState(ScrollState.SCROLL_STATE_TOUCH_SCROLL);

        listView.resetPressedState();

        // scrollOffset gains distanceX truncated to an int, but the children move by the rounded
        // value. For example, 2.6 adds 2 to the offset and shifts the children by 3. requestLayout
        // then lays the view out again with the new offset.
        listView.scrollOffset += (int) distanceX;
        listView.offsetChildren(Math.round(distanceX));
        listView.requestLayout();

        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        listView.resetPressedState();

        final AdapterView.OnItemClickListener listener = listView.getOnItemClickListener();
        final int motionPosition = listView.pointToPosition((int) e.getX(), (int) e.getY());

        if (motionPosition >= 0 && !listView.isTouchBlocked) {
            final View child = listView.getChildAt(motionPosition);
            final int position = listView.firstPosition + motionPosition;

            // The method returns true only when an item listener actually ran.
            if (listener != null) {
                listener.onItemClick(listView, child, position, listView.adapter.getItemId(position));
                return true;
            }
        }

        // A tap that hits no child, or that finds no item listener, falls through to the
        // whole-view click listener. The method still returns false in that case.
        if (listView.clickListener != null && !listView.isTouchBlocked) {
            listView.clickListener.onClick(listView);
        }

        return false;
    }

}
