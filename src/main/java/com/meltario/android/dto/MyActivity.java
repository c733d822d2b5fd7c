/*
 * A plain holder. The post id is written by setPostId and read by getItemId. iconResId holds an
 * Android resource id and is 0 until set.
 */
package com.meltario.android.dto;

/**
 * One entry of "my activities": the post it concerns, when, and the icon of its kind.
 */
public class MyActivity {

	private String postId;
	private String postName;
	private String date;
	private int iconResId;

	/** The id of the post the activity concerns. */
	public String getItemId() {
		return postId;
	}

	public void setPostId(String postId) {
		this.postId = postId;
	}

	public String getPostName() {
		return postName;
	}

	public void setPostName(String postName) {
		this.postName = postName;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getIconResId() {
		return iconResId;
	}

	public void setIconResId(int iconResId) {
		this.iconResId = iconResId;
	}
}
