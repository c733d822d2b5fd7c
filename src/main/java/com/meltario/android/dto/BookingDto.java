/*
 * Adds no fields. Each setter forwards to a Booking setter, so the form names and the Booking
 * reader names meet in the same fields; for instance, setAdTitle is read back by getTitle.
 */
package com.meltario.android.dto;

/**
 * The booking form as BookingFragment fills it. It is handed on as a Booking, so its values are
 * kept under the names the Booking readers use.
 */
public class BookingDto extends Booking {

	public void setAdId(String adId) {
		setProductId(adId);
	}

	public void setAdPrice(String adPrice) {
		setPrice(adPrice);
	}

	public void setAdImageLink(String adImageLink) {
		setThumbUrl(adImageLink);
	}

	public void setAdTitle(String adTitle) {
		setProductName(adTitle);
	}

	public String getPaymentId() {
		return getTransactionId();
	}

	public void setPaymentId(String paymentId) {
		setTransactionId(paymentId);
	}

	public void setDelivery(boolean delivery) {
		setShippingEnabled(delivery);
	}

	public void setContactInfo(ContactInfoDto contactInfo) {
		// A ContactInfoDto is a ContactInfo, so getContactInfo later returns this same object.
		setPersonalDetails(contactInfo);
	}

	public void setShippingInfo(ContactInfoDto shippingInfo) {
		setShippingDetails(shippingInfo);
	}
}
