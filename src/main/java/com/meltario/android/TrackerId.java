/*
 * Keys for getTracker's per-type Analytics tracker cache.
 */
package com.meltario.android;

public enum TrackerId {
	APP_TRACKER, GLOBAL_TRACKER, ECOMMERCE_TRACKER,
}
