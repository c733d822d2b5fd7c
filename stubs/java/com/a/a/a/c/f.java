/*
 * Stand-in for the Simple Facebook helper's publish listener (obfuscated com.a.a.a.c.f).
 */
package com.a.a.a.c;

public abstract class f {

	/** publish starting */
	public abstract void a();

	/** published; the result is the post id (a String) */
	public abstract void a(Object result);

	/** publish failed */
	public abstract void a(String reason);

	/** publish error */
	public abstract void a(Throwable throwable);
}
