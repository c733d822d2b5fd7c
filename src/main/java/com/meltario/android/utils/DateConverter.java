/*
 * Converts between Date and the server's ISO-8601 text, creating a SimpleDateFormat per call
 * because that class is not thread-safe.
 */
package com.meltario.android.utils;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * ISO-8601 date and time text, as the server sends it ("2015-06-01T10:00:00+0545"), to a Date
 * and back; DateFormatAdapter delegates to it.
 */
public final class DateConverter {

	private static final String ISO_8601 = "yyyy-MM-dd'T'HH:mm:ssZ";

	private DateConverter() {
	}

	public static String format(Date date) {
		return new SimpleDateFormat(ISO_8601, Locale.US).format(date);
	}

	public static Date parse(String text, ParsePosition position) throws ParseException {
		Date date = text == null ? null : new SimpleDateFormat(ISO_8601, Locale.US).parse(text, position);
		if (date == null) {
			// Parsing signals failure by returning null; a null text gets the same exception, and
			// an unset error index of -1 becomes offset 0.
			throw new ParseException("Unparseable date: " + text, Math.max(position.getErrorIndex(), 0));
		}
		return date;
	}
}
