/*
 * A plain holder. displayAd is false and adUnitId is null until their setters run.
 */
package com.meltario.android.dto;

/**
 * Server setting for the interstitial: its ad unit id and whether to show it.
 */
public class InterstitialAd {

	private String adUnitId;
	private boolean displayAd;

	public String getAdUnitId() {
		return adUnitId;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public boolean isDisplayAd() {
		return displayAd;
	}

	public void setDisplayAd(boolean displayAd) {
		this.displayAd = displayAd;
	}
}
