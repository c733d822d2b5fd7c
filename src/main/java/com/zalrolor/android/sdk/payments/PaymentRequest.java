/*
 * A value holder for one outgoing payment call: url and payload are fixed at construction, and the
 * rest are read through getters.
 */
package com.zalrolor.android.sdk.payments;

/**
 * A request for PaymentService.sendRequest: the url, the JSON payload posted as the body, and the
 * optional headers, which are sent only when set.
 */
class PaymentRequest {

	private final String url;
	private final String payload;
	/**
	 * Each of these starts null, and timeoutEnabled starts false, so a request built from the
	 * constructor alone carries only url and payload.
	 */
	private String merchantId;
	private String identifier;
	private String merchantAuthToken;
	private String merchantSecret;
	private String authorization;
	private boolean timeoutEnabled;

	PaymentRequest(String url, String payload) {
		this.url = url;
		this.payload = payload;
	}

	public String getUrl() {
		return url;
	}

	public String getPayload() {
		return payload;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public String getIdentifier() {
		return identifier;
	}

	public String getMerchantAuthToken() {
		return merchantAuthToken;
	}

	public String getMerchantSecret() {
		return merchantSecret;
	}

	public String getAuthorization() {
		return authorization;
	}

	public boolean isTimeoutEnabled() {
		return timeoutEnabled;
	}
}
