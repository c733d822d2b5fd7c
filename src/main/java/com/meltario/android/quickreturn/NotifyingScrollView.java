/*
 * Forwards every scroll offset change of this ScrollView to one optional OnScrollChangedListener.
 * It also reports a finger lift that follows at least one offset change as a single
 * onScrollStopped. The scrolled flag is the shared state between the two: onScrollChanged sets it
 * and onTouchEvent clears it on ACTION_UP, so a tap without movement reports no stop. Below
 * Honeycomb both fading edges return zero strength, so no edge fade is drawn there.
 */
package com.meltario.android.quickreturn;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A subclass of ScrollView that fetches scroll events and notifies a
 * {@link OnScrollChangedListener}.
 * 
 */
public class NotifyingScrollView extends ScrollView {

	private final boolean enabled = true;
	private boolean		scrolled;
	private OnScrollChangedListener listener;

	public NotifyingScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public NotifyingScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NotifyingScrollView(Context context) {
		super(context);
	}

	@Override
	protected float getBottomFadingEdgeStrength() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			return 0.0f;
		}
		return super.getBottomFadingEdgeStrength();
	}

	@Override
	protected float getTopFadingEdgeStrength() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			return 0.0f;
		}
		return super.getTopFadingEdgeStrength();

	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// The flag is set before the listener runs, so an offset change made by a fling after the
		// finger lifts is reported as a stop only on the next ACTION_UP.
		this.scrolled = true;
		if (listener != null) {
			listener.onScrollPositionChanged(this, l, t, oldl, oldt);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = super.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// The flag is only cleared when a listener is set, so with no listener it stays true
			// until one is attached and a finger lifts.
			if (listener != null && this.scrolled) {
				this.scrolled = false;
				listener.onScrollStopped();
			}
		}
		return result;
	}

	/**
	 * Adds the OnScrollChangedListener to fetch scroll events
	 * 
	 * @param onScrollChangedListener
	 *            the OnScrollChangedListener to add
	 */
	public void setOnScrollChangedListener(
			OnScrollChangedListener onScrollChangedListener) {
		this.listener = onScrollChangedListener;
	}

}
