/*
 * Holds one flag, written by setActive and false until set.
 */
package com.meltario.android.dto;

/**
 * Extra state of a feed entry.
 */
public class FeedExtras {

	private boolean active;

	public void setActive(boolean active) {
		this.active = active;
	}
}
