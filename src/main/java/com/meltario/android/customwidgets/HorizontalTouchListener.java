package com.meltario.android.customwidgets;

import android.view.MotionEvent;
import android.view.View;

/**
 * a onTouchListener, which handles the onTouch processes on the horizontal listview.
 */
class HorizontalTouchListener implements View.OnTouchListener {

	/**
	 * the CustomListView, where this listener is to be attached.
	 */
	final CustomHorizontalListView listView;

	/**
	 * the constructor for the horizontal touch listener.
	 * @param customHorizontalListView the listview to be set.
	 */
	HorizontalTouchListener(CustomHorizontalListView customHorizontalListView) {
		this.listView = customHorizontalListView;
	}


	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Returns whatever the gesture detector reports; events it does not consume fall through
		// to the view.
		return listView.gestureDetector.onTouchEvent(event);
	}

}
