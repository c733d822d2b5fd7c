/*
 * Stand-in for the Simple Facebook helper's feed (com.sromku.simple.fb.entities.Feed), the post to
 * publish, and its Builder. A plain holder.
 */
package com.sromku.simple.fb.entities;

public class Feed {

	final String message;
	final String link;

	Feed(String message, String link) {
		this.message = message;
		this.link = link;
	}

	public static class Builder {

		private String message;
		private String link;

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setLink(String link) {
			this.link = link;
			return this;
		}

		public Feed build() {
			return new Feed(message, link);
		}
	}
}
