/*
 * A plain holder whose setters and getters use different names for some fields. setProfileImageUrl
 * feeds getProfilePictureUrl, and setPhone1 feeds both getPhone and getPhoneNumber.
 * setGcmNotificationEnabled and setNotificationEnabled both write the flag that
 * isGcmNotificationEnabled reads, so the later call wins.
 */
package com.meltario.android.dto;

/**
 * The signed-in user's profile as UserPrefs.getUserProfile loads it.
 */
public class UserInfo {

	private String profileImageUrl;
	private String firstName;
	private String lastName;
	private String username;
	private String email;
	/**
	 * Written only by setPhone1.
	 */
	private String phone;
	private String address;
	private String addressLine2;
	private String country;
	/**
	 * Written by either notification setter; false until one runs.
	 */
	private boolean notificationEnabled;
	/**
	 * Written by setDataSavingMode; false until set.
	 */
	private boolean dataSavingMode;

	public String getProfilePictureUrl() {
		return profileImageUrl;
	}

	public void setProfileImageUrl(String profileImageUrl) {
		this.profileImageUrl = profileImageUrl;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public String getPhoneNumber() {
		return phone;
	}

	public void setPhone1(String phone1) {
		this.phone = phone1;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddressLine2() {
		return addressLine2;
	}

	public void setAddressLine2(String addressLine2) {
		this.addressLine2 = addressLine2;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public boolean isGcmNotificationEnabled() {
		return notificationEnabled;
	}

	public void setGcmNotificationEnabled(boolean gcmNotificationEnabled) {
		this.notificationEnabled = gcmNotificationEnabled;
	}

	public void setNotificationEnabled(boolean notificationEnabled) {
		this.notificationEnabled = notificationEnabled;
	}

	public void setDataSavingMode(boolean dataSavingMode) {
		this.dataSavingMode = dataSavingMode;
	}
}
