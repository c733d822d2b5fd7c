package com.meltario.android.customwidgets;

import android.database.DataSetObserver;

/**
 *	Class that handles the data array change
 */
class ListDataObserver extends DataSetObserver {

	/**
	 * the CustomHorizontal view, where this ListDataObserver is attached.
	 */
	final CustomHorizontalListView listView;

	/**
	 * the constructor for the ListDataObserver view.
	 * @param customHorizontalListView the view where this listener is to be attached.
	 */
	ListDataObserver(CustomHorizontalListView customHorizontalListView) {
		this.listView = customHorizontalListView;
	}

	@Override
	public void onChanged() {
		// Only onChanged flags dataChanged. onInvalidated clears the child views instead.
		listView.dataChanged = true;
		listView.layoutPending = false;
		listView.resetViews();
		listView.invalidate();
		// invalidate redraws; requestLayout rebuilds the items on the next layout pass.
		listView.requestLayout();
	}

	@Override
	public void onInvalidated() {
		listView.layoutPending = false;
		listView.resetViews();
		listView.clearViews();
		listView.invalidate();
		listView.requestLayout();
	}
}
