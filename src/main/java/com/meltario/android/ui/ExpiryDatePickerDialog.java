package com.meltario.android.ui;

import android.app.DatePickerDialog;
import android.content.Context;

import java.util.Calendar;

/**
 * Custom expiry date of the post/edit form: from today up to the form's picker date (a year
 * ahead when the form opens).
 */
class ExpiryDatePickerDialog extends DatePickerDialog {

	ExpiryDatePickerDialog(Context context, AdAddUpdateActivity activity, OnDateSetListener listener,
			int year, int monthOfYear, int dayOfMonth) {
		super(context, listener, year, monthOfYear, dayOfMonth);
		Calendar maxDate = Calendar.getInstance();
		maxDate.set(activity.pickerYear, activity.pickerMonth, activity.pickerDay);
		getDatePicker().setMinDate(System.currentTimeMillis());
		getDatePicker().setMaxDate(maxDate.getTimeInMillis());
	}
}
