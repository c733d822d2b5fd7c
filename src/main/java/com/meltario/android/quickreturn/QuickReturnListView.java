package com.meltario.android.quickreturn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class QuickReturnListView extends ListView {

	// used for tracking the scroll progress
	private int[]	itemTops;

	// used for setting the listview height
	private int		listHeight;
	private boolean	initialized	= false;

	public QuickReturnListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QuickReturnListView(Context context) {
		super(context);
	}

	/**
	 * Pixel offset is the stored top of the first visible item minus its current top. For example,
	 * itemTops[3] = 600 with child top -40 gives 640. The list must have at least one child. The
	 * tops, and the list height, are measured from the adapter's rows whenever its count changes.
	 */
	public int getComputedScrollY() {
		if (!initialized || itemTops.length != getAdapter().getCount()) {
			itemTops = new int[getAdapter().getCount()];
			listHeight = 0;
			for (int i = 0; i < itemTops.length; i++) {
				View item = getAdapter().getView(i, null, this);
				item.measure(MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				itemTops[i] = listHeight;
				listHeight += item.getMeasuredHeight() + getDividerHeight();
			}
			initialized = true;
		}
		int position = getFirstVisiblePosition(), top = getChildAt(0).getTop();
		return itemTops[position] - top;
	}

	public int getListHeight() {
		return this.listHeight;
	}
}
