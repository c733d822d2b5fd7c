/*
 * Stand-in for the Simple Facebook helper's feed (obfuscated com.a.a.a.b.f): the post to publish.
 * A plain holder.
 */
package com.a.a.a.b;

public class f {

	final String message;
	final String link;

	f(String message, String link) {
		this.message = message;
		this.link = link;
	}
}
