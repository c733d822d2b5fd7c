/*
 * Every field is private and reached through accessors, many under two or three names. The booking
 * id is also read as bookingId, quantity as bookedQuantity and bookingType as type. Several values
 * are written under one name and read under another. Lists and contact objects are stored and
 * returned as the same instances.
 */
package com.meltario.android.dto;

import java.util.ArrayList;

/**
 * One booking or purchase, as BookingsFetchTask parses it and the booking list, the booking
 * summary and BookingSubmitTask read it. BookingDto, the booking form, is a Booking. Values read
 * under another name than they are written share one field.
 */
public class Booking {

	/**
	 * Also read by getBookingId.
	 */
	private String id;
	private String productId;
	/**
	 * Kept as text; getQuantity and getBookedQuantity return it unparsed.
	 */
	private String quantity;
	private String bookingType;
	private String status;
	/**
	 * Written by setCreated and read by getCreatedDate.
	 */
	private String created;
	/**
	 * Written by setProductName, which BookingDto.setAdTitle calls, and read by getTitle.
	 */
	private String title;
	/**
	 * Written by setProductDescription and read by getDescription.
	 */
	private String description;
	private String price;
	private String bookingPrice;
	private String totalAmount;
	/**
	 * Written by setThumbUrl and read by getImageUrl.
	 */
	private String imageUrl;
	/**
	 * BookingDto also reads and writes it as paymentId.
	 */
	private String transactionId;
	private String paymentMethod;
	private boolean liked;
	/**
	 * BookingDto writes it through setDelivery.
	 */
	private boolean shippingEnabled;
	/**
	 * Written by setBookTypes and read by getAllowedBookings; the list itself is kept.
	 */
	private ArrayList<String> bookTypes;
	/**
	 * Read by getPersonalDetails, getPersonalDetail and getContactInfo. BookingDto stores a
	 * ContactInfoDto here.
	 */
	private ContactInfo personalDetails;
	/**
	 * Read by getShippingDetails and getShippingDetail.
	 */
	private ContactInfo shippingDetails;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBookingId() {
		return id;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	/** The booked ad's id. */
	public String getItemId() {
		return productId;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getBookedQuantity() {
		return quantity;
	}

	public String getBookingType() {
		return bookingType;
	}

	public void setBookingType(String bookingType) {
		this.bookingType = bookingType;
	}

	public String getType() {
		return bookingType;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCreatedDate() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getTitle() {
		return title;
	}

	public void setProductName(String productName) {
		this.title = productName;
	}

	public String getDescription() {
		return description;
	}

	public void setProductDescription(String productDescription) {
		this.description = productDescription;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getBookingPrice() {
		return bookingPrice;
	}

	public void setBookingPrice(String bookingPrice) {
		this.bookingPrice = bookingPrice;
	}

	public String getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setThumbUrl(String thumbUrl) {
		this.imageUrl = thumbUrl;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public String getPaymentMethod() {
		return paymentMethod;
	}

	public void setPaymentMethod(String paymentMethod) {
		this.paymentMethod = paymentMethod;
	}

	public boolean isLiked() {
		return liked;
	}

	public void setLiked(boolean liked) {
		this.liked = liked;
	}

	public boolean isShippingEnabled() {
		return shippingEnabled;
	}

	public void setShippingEnabled(boolean shippingEnabled) {
		this.shippingEnabled = shippingEnabled;
	}

	public ArrayList<String> getAllowedBookings() {
		return bookTypes;
	}

	public void setBookTypes(ArrayList<String> bookTypes) {
		this.bookTypes = bookTypes;
	}

	public ContactInfo getPersonalDetails() {
		return personalDetails;
	}

	public void setPersonalDetails(ContactInfo personalDetails) {
		this.personalDetails = personalDetails;
	}

	public ContactInfo getPersonalDetail() {
		return personalDetails;
	}

	public ContactInfo getContactInfo() {
		return personalDetails;
	}

	public ContactInfo getShippingDetails() {
		return shippingDetails;
	}

	public void setShippingDetails(ContactInfo shippingDetails) {
		this.shippingDetails = shippingDetails;
	}

	public ContactInfo getShippingDetail() {
		return shippingDetails;
	}
}
