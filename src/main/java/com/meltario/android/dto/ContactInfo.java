/*
 * A plain holder with two read aliases: getFullName returns name and getCity returns district.
 * ContactInfoDto adds setFullName on top of setName.
 */
package com.meltario.android.dto;

/**
 * Personal or shipping contact of a Booking. The district is what the screens show as the city.
 */
public class ContactInfo {

	private String name;
	private String address;
	/**
	 * Read by both getDistrict and getCity.
	 */
	private String district;
	private String country;
	private String email;
	private String phone;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFullName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getCity() {
		return district;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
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

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
