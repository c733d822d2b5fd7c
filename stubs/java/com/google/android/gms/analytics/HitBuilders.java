/*
 * Stand-in for Google Analytics' HitBuilders (com.google.android.gms.analytics.HitBuilders): the
 * app-view, event and screen-view hit builders. Setters keep nothing and return this.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

public class HitBuilders {

	public static class AppViewBuilder {

		public Map<String, String> build() {
			return new HashMap<String, String>();
		}
	}

	public static class EventBuilder {

		public EventBuilder setCategory(String category) {
			return this;
		}

		public EventBuilder setAction(String action) {
			return this;
		}

		public EventBuilder setLabel(String label) {
			return this;
		}

		public EventBuilder setValue(long value) {
			return this;
		}

		public EventBuilder addProduct(Product product) {
			return this;
		}

		public EventBuilder setProductAction(ProductAction action) {
			return this;
		}

		public Map<String, String> build() {
			// This is always an empty map, while the library's build returns the hit's parameters.
			return new HashMap<String, String>();
		}
	}

	public static class ScreenViewBuilder {

		public ScreenViewBuilder addProduct(Product product) {
			return this;
		}

		public ScreenViewBuilder addImpression(Product product, String impressionList) {
			return this;
		}

		public ScreenViewBuilder setProductAction(ProductAction action) {
			return this;
		}

		public Map<String, String> build() {
			return new HashMap<String, String>();
		}
	}
}
