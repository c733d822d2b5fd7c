/*
 * Stand-in for the Simple Facebook helper's user profile (obfuscated com.a.a.a.b.q).
 * A plain holder.
 */
package com.a.a.a.b;

public class q {

	private final String userName;
	private final String firstName;
	private final String lastName;

	public q(String userName, String firstName, String lastName) {
		this.userName = userName;
		this.firstName = firstName;
		this.lastName = lastName;
	}

	/** user name */
	public String a() {
		return userName;
	}

	/** first name */
	public String b() {
		return firstName;
	}

	/** last name */
	public String c() {
		return lastName;
	}
}
