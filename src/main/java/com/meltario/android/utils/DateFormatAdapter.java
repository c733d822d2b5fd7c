/*
 * Lets code that expects a java.text.DateFormat format and parse dates through DateConverter.
 * Every instance sets its inherited numberFormat and calendar fields to the same two static
 * objects, so all instances share them.
 */
package com.meltario.android.utils;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

// DateFormat that delegates formatting and parsing to DateConverter;
// it is stateless, so clone() returns the same instance.
public class DateFormatAdapter extends DateFormat {
    private static Calendar sharedCalendar = new GregorianCalendar();
    private static NumberFormat sharedNumberFormat = new DecimalFormat();

    public DateFormatAdapter() {
        this.numberFormat = sharedNumberFormat;
        this.calendar = sharedCalendar;
    }

    @Override
    public StringBuffer format(Date aDate, StringBuffer toAppendTo, FieldPosition p) {
        toAppendTo.append(DateConverter.format(aDate));
        return toAppendTo;
    }

    @Override
    public Date parse(String text) throws ParseException {
        // Starts parsing at index 0 and lets DateConverter's ParseException reach the caller.
        return DateConverter.parse(text, new ParsePosition(0));
    }

    @Override
    public Date parse(String text, ParsePosition p) {
        // This overload reports failure as null instead of throwing. Because p is passed through,
        // any position DateConverter records stays visible to the caller.
        try {
            return DateConverter.parse(text, p);
        } catch (ParseException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return getClass().getName();
    }

    @Override
    public Object clone() {
        return this;
    }

}
