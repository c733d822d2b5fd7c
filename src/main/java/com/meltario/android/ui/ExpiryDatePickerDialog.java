/*
 * A DatePickerDialog whose selectable range runs from now to one year ahead, opening on the date
 * it is given.
 */
package com.meltario.android.ui;

import android.app.DatePickerDialog;
import android.content.Context;

import java.util.Calendar;

/**
 * Custom expiry date of the post/edit form: from today up to a year ahead.
 */
class ExpiryDatePickerDialog extends DatePickerDialog {

	ExpiryDatePickerDialog(Context context, AdAddUpdateActivity activity, OnDateSetListener listener,
			int year, int monthOfYear, int dayOfMonth) {
		super(context, listener, year, monthOfYear, dayOfMonth);
		// a year from today: the form's picker fields hold that only until a date is picked
		Calendar maxDate = Calendar.getInstance();
		// Calendar.add clamps a leap day, so from 29 February the limit becomes 28 February of the
		// next year.
		maxDate.add(Calendar.YEAR, 1);
		getDatePicker().setMinDate(System.currentTimeMillis());
		getDatePicker().setMaxDate(maxDate.getTimeInMillis());
	}
}
