/*
 * A plain holder whose setters use the parser's names and whose getters use the screen's.
 * setCommentedTime fills getPostedTime, and setInteractorId fills getUserId.
 */
package com.meltario.android.dto;

/**
 * One comment as AppUtils.parseComment builds it: the text is the description, the user is the
 * interactor.
 */
public class Comment {

	private String id;
	private String text;
	private String postedTime;
	private String userName;
	private String userId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setDescription(String description) {
		this.text = description;
	}

	public String getPostedTime() {
		return postedTime;
	}

	public void setCommentedTime(String commentedTime) {
		this.postedTime = commentedTime;
	}

	public String getUserName() {
		return userName;
	}

	public void setInteractorName(String interactorName) {
		this.userName = interactorName;
	}

	public String getUserId() {
		return userId;
	}

	public void setInteractorId(String interactorId) {
		this.userId = interactorId;
	}
}
