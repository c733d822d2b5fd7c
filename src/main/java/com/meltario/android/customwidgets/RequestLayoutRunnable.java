package com.meltario.android.customwidgets;

/**
 * a runnable, which calls {@link CustomHorizontalListView#requestLayout()}.
 */
class RequestLayoutRunnable implements Runnable {

	/**
	 * the corresponding listview to requestLayout on.
	 */
	final CustomHorizontalListView listView;

	/**
	 * the constructor for the RequestLayoutRunnable.
	 * @param customHorizontalListView the view to be set.
	 */
	RequestLayoutRunnable(CustomHorizontalListView customHorizontalListView) {
		this.listView = customHorizontalListView;
	}

	/**
	 * requestLayout() of the list view.
	 */
	@Override
	public void run() {
		// Wrapped in a Runnable so the layout request can be posted and run later.
		listView.requestLayout();
	}
}
