/*
 * Every field is a String stored as received, with no parsing or checks. productId is the only
 * field with a getter.
 */
package com.meltario.android.dto;

/**
 * The payment confirmation the payment screen returns, as BookingFragment parses it.
 */
public class PaymentConfirmationDto {

	private String productId;
	private String productName;
	private String totalAmount;
	/**
	 * test and code are kept as given; this class gives them no meaning.
	 */
	private String test;
	private String code;
	private String merchantName;
	private String successMessage;
	private String referenceId;
	private String status;
	private String date;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	public void setTest(String test) {
		this.test = test;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public void setSuccessMessage(String successMessage) {
		this.successMessage = successMessage;
	}

	public void setReferenceId(String referenceId) {
		this.referenceId = referenceId;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
