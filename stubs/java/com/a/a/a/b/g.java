/*
 * Stand-in for the Simple Facebook helper's feed builder (obfuscated com.a.a.a.b.g).
 */
package com.a.a.a.b;

public class g {

	private String message;
	private String link;

	/** setMessage */
	public g a(String message) {
		this.message = message;
		return this;
	}

	/** setLink */
	public g b(String link) {
		this.link = link;
		return this;
	}

	/** build() */
	public f a() {
		return new f(message, link);
	}
}
