/*
 * A plain holder set field by field. enabled is false until setEnabled runs, and title and url
 * stay null until set.
 */
package com.meltario.android.dto;

/**
 * The in-app banner: its title, the page it opens, and whether it is shown.
 */
public class InAppMessage {

	private String title;
	private String url;
	private boolean enabled;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
