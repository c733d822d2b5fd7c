/*
 * Stand-in for the Simple Facebook helper's user profile (com.sromku.simple.fb.entities.Profile).
 * A plain holder.
 */
package com.sromku.simple.fb.entities;

public class Profile {

	private final String name;
	private final String firstName;
	private final String lastName;

	public Profile(String name, String firstName, String lastName) {
		this.name = name;
		this.firstName = firstName;
		this.lastName = lastName;
	}

	public String getName() {
		return name;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}
}
