/*
 * Stand-in for the Simple Facebook helper's login listener (obfuscated com.a.a.a.c.c).
 */
package com.a.a.a.c;

public interface c {

	/** login starting */
	void a();

	/** permissions not accepted */
	void a(com.a.a.a.b_2 type);

	/** login failed or was cancelled */
	void a(String reason);

	/** login error */
	void a(Throwable throwable);

	/** logged in */
	void b();
}
