/*
 * A null or empty value falls back to defaultBool, and only "true" in any case parses to true, so
 * ("yes", "true") gives false.
 */
package com.meltario.android.utils;

public class BoolParser {
	public static boolean parseBooleanOrTrue(String value, String defaultBool) {
		boolean result = Boolean.parseBoolean(defaultBool);
		if (value == null || value.isEmpty()) {
			value = defaultBool;
		}
		try {
			result = Boolean.parseBoolean(value);
		} catch (Exception e) {
			result = true;
			e.printStackTrace();
		}
		return result;
	}
}
