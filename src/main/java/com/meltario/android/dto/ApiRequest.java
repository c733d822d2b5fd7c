/*
 * A holder filled by setters and read by getters, with no logic of its own. The authorization
 * value can come from setAuthorization, setHeader or setAuthHeader. The WSSE value can come from
 * setWsseHeader, setSignature or setSecurityHash. Within each group the last call wins.
 */
package com.meltario.android.dto;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;

import java.util.List;

/**
 * What net/Http*Request sends: url, form pairs or a raw entity, and the Authorization and X-WSSE
 * header values. The builders set each header under several names; each pair of names shares one
 * field.
 */
public class ApiRequest {

	private String url;
	/**
	 * Written by setParams and read by getNameValuePairs.
	 */
	private List<NameValuePair> nameValuePairs;
	private String authorization;
	private String wsse;
	private HttpEntity entity;
	/**
	 * The fields json through timeoutEnabled have getters only. In this class they keep their
	 * defaults: null, or false for timeoutEnabled.
	 */
	private String json;
	private String requestedBy;
	private String deviceId;
	private String appVersion;
	private String simSerial;
	private boolean timeoutEnabled;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public List<NameValuePair> getNameValuePairs() {
		return nameValuePairs;
	}

	public void setParams(List<NameValuePair> params) {
		this.nameValuePairs = params;
	}

	public String getAuthorization() {
		return authorization;
	}

	public void setAuthorization(String authorization) {
		this.authorization = authorization;
	}

	public void setHeader(String header) {
		this.authorization = header;
	}

	public void setAuthHeader(String authHeader) {
		this.authorization = authHeader;
	}

	public String getWsse() {
		return wsse;
	}

	public void setWsseHeader(String wsseHeader) {
		this.wsse = wsseHeader;
	}

	public void setSignature(String signature) {
		this.wsse = signature;
	}

	public void setSecurityHash(String securityHash) {
		this.wsse = securityHash;
	}

	public HttpEntity getEntity() {
		return entity;
	}

	public void setEntity(HttpEntity entity) {
		this.entity = entity;
	}

	public String getJson() {
		return json;
	}

	public String getRequestedBy() {
		return requestedBy;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public String getSimSerial() {
		return simSerial;
	}

	public boolean isTimeoutEnabled() {
		return timeoutEnabled;
	}
}
