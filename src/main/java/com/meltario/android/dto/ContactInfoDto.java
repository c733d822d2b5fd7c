/*
 * setFullName forwards to setName, so getName and getFullName both return it.
 */
package com.meltario.android.dto;

/**
 * A contact block of the booking form; the full name is the contact's name.
 */
public class ContactInfoDto extends ContactInfo {

	public void setFullName(String fullName) {
		setName(fullName);
	}
}
