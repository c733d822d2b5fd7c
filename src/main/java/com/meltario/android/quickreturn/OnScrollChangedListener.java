package com.meltario.android.quickreturn;

import android.widget.ScrollView;

/**
 * A listener that can be used to be notified when the scroll offset this
 * {@link ScrollView} gets changed. This listener is used by
 * {@link NotifyingScrollView}
 * 
 */
public interface OnScrollChangedListener {

	/**
	 * Called when the NotifyingScrollView has a new scroll position
	 * 
	 * @param source
	 *            ScrollView instance the listener is added to
	 * @param l
	 *            current horizontal scroll origin
	 * @param t
	 *            current vertical scroll origin
	 * @param oldl
	 *            previous horizontal scroll origin
	 * @param oldt
	 *            previous vertical scroll origin
	 */
	public void onScrollPositionChanged(ScrollView source, int l, int t,
			int oldl, int oldt);

	/**
	 * Called when the NotifyingScrollView has stopped scrolling
	 */
	public void onScrollStopped();
}
