/*
 * Lays out every adapter item as a child in one row at its measured width, shifted left by
 * scrollOffset. onLayout clamps that offset to between 0 and contentWidth less the view width.
 * Flings run on a Scroller: handleFling starts it and requests a layout, and each layout takes the
 * next offset and posts another request until the scroller stops. A data change sets dataChanged,
 * and the next layout rebuilds all children from the adapter.
 */
package com.meltario.android.customwidgets;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * Horizontally scrolling list for the related posts strip. Every item of the adapter is a child,
 * laid out in a row and shifted left by scrollOffset. HorizontalListGestureListener scrolls,
 * flings and reports taps; ListDataObserver rebuilds the row when the data changes.
 */
public class CustomHorizontalListView extends AdapterView<ListAdapter> {

	ListAdapter adapter;
	View.OnClickListener clickListener;
	/**
	 * Set by setAdapter and by data changes; onLayout then rebuilds every child and clears it.
	 */
	boolean dataChanged;
	/**
	 * Adapter position of the first child; all items are children, so it stays 0.
	 */
	int firstPosition;
	final GestureDetector gestureDetector;
	/**
	 * True when the current touch began during a fling, so that touch presses nothing.
	 */
	boolean isTouchBlocked;
	/**
	 * True while a fling step is posted and not yet laid out.
	 */
	boolean layoutPending;
	int scrollOffset;

	private final Scroller scroller;
	private final ListDataObserver dataObserver = new ListDataObserver(this);
	private ScrollState scrollState = ScrollState.SCROLL_STATE_IDLE;
	private int contentWidth;

	public CustomHorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new HorizontalListGestureListener(this));
		setOnTouchListener(new HorizontalTouchListener(this));
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The old adapter is let go first so its changes no longer rebuild this view.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		// Old children and the scroll position are dropped, then a layout builds the new row.
		resetViews();
		clearViews();
		dataChanged = true;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	/**
	 * Items are tapped, never selected.
	 */
	@Override
	public void setSelection(int position) {
	}

	/**
	 * AdapterView refuses click listeners; this one is told of taps that hit no item.
	 */
	@Override
	public void setOnClickListener(OnClickListener listener) {
		clickListener = listener;
	}

	/**
	 * A touch during a fling only stops it; it neither taps nor presses an item.
	 */
	boolean handleDown(MotionEvent e) {
		// Read before the state is set to idle below, otherwise a fling would never be seen here.
		isTouchBlocked = scrollState == ScrollState.SCROLL_STATE_FLING;
		scroller.forceFinished(true);
		setCurrentScrollState(ScrollState.SCROLL_STATE_IDLE);
		int index = pointToPosition((int) e.getX(), (int) e.getY());
		if (index >= 0 && !isTouchBlocked) {
			// The child index is also the adapter position, since every item is a child starting
			// from position 0.
			getChildAt(index).setPressed(true);
		}
		return true;
	}

	boolean handleFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Velocity is negated because a leftward swipe has a negative velocityX but must raise the
		// offset. With contentWidth 900 and width 400 the offset can run from 0 to 500.
		scroller.fling(scrollOffset, 0, (int) -velocityX, 0, 0, Math.max(0, contentWidth - getWidth()), 0, 0);
		setCurrentScrollState(ScrollState.SCROLL_STATE_FLING);
		requestLayout();
		return true;
	}

	void offsetChildren(int dx) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).offsetLeftAndRight(-dx);
		}
	}

	/**
	 * In touch mode no item keeps a pressed highlight.
	 */
	void onTouchModeChanged(boolean isInTouchMode) {
		if (isInTouchMode) {
			resetPressedState();
		}
	}

	/**
	 * Index of the child under the point, or -1.
	 */
	int pointToPosition(int x, int y) {
		Rect frame = new Rect();
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).getHitRect(frame);
			if (frame.contains(x, y)) {
				return i;
			}
		}
		return -1;
	}

	void resetPressedState() {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setPressed(false);
		}
	}

	/**
	 * Drops the item views; the next layout builds them again if dataChanged.
	 */
	void resetViews() {
		removeAllViewsInLayout();
	}

	/**
	 * Back to the start of the row.
	 */
	void clearViews() {
		scroller.forceFinished(true);
		scrollOffset = 0;
		setCurrentScrollState(ScrollState.SCROLL_STATE_IDLE);
	}

	void setCurrentScrollState(ScrollState scrollState) {
		this.scrollState = scrollState;
	}

	private void measureItem(View item, int heightSpec) {
		LayoutParams params = item.getLayoutParams();
		// A positive layout width is kept exactly; MATCH_PARENT, WRAP_CONTENT or missing params
		// let the item take its natural width.
		item.measure(params != null && params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightSpec);
	}

	/**
	 * Without a fixed height the strip is as tall as its first item.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && adapter != null && !adapter.isEmpty()) {
			// A throwaway view for item 0 is built and measured only to learn its height.
			View first = adapter.getView(0, null, this);
			measureItem(first, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			setMeasuredDimension(getMeasuredWidth(), first.getMeasuredHeight());
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			return;
		}
		layoutPending = false;
		if (dataChanged) {
			dataChanged = false;
			removeAllViewsInLayout();
			for (int i = 0; i < adapter.getCount(); i++) {
				View item = adapter.getView(i, null, this);
				LayoutParams params = item.getLayoutParams();
				// addViewInLayout adds the child without asking for another layout pass, which
				// would loop from inside onLayout.
				addViewInLayout(item, -1, params == null ? generateDefaultLayoutParams() : params, true);
				// Each item may be at most as tall as this view.
				measureItem(item, MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.AT_MOST));
			}
		}
		// A running fling moves the row one step per frame.
		if (scroller.computeScrollOffset()) {
			scrollOffset = scroller.getCurrX();
			layoutPending = true;
			// The next fling step runs on the next animation frame and lays the row out again.
			postOnAnimation(new RequestLayoutRunnable(this));
		} else if (scrollState == ScrollState.SCROLL_STATE_FLING) {
			// The scroller has stopped, so a fling that ended by itself goes back to idle.
			setCurrentScrollState(ScrollState.SCROLL_STATE_IDLE);
		}
		contentWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			contentWidth += getChildAt(i).getMeasuredWidth();
		}
		// With contentWidth 900 and width 400, an offset of 650 becomes 500. When the content is
		// narrower, say 300, the upper bound is -100 and the max makes the offset 0.
		scrollOffset = Math.max(0, Math.min(scrollOffset, contentWidth - getWidth()));
		int x = -scrollOffset;
		for (int i = 0; i < getChildCount(); i++) {
			View item = getChildAt(i);
			// Each child sits at top 0 with its own measured size, right against its left
			// neighbour.
			item.layout(x, 0, x + item.getMeasuredWidth(), item.getMeasuredHeight());
			x += item.getMeasuredWidth();
		}
	}
}
