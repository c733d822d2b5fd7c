/*
 * Copies a date picked in a DatePickerDialog into a FilterDialogFragment's year, month and day,
 * then has that fragment refresh its date text.
 */
package com.meltario.android.fragments;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class DatePickerListener implements DatePickerDialog.OnDateSetListener{
    final FilterDialogFragment dialog;

    DatePickerListener(FilterDialogFragment dialog){
        this.dialog = dialog;
    }
    @Override
    public void onDateSet(DatePicker view, int year,
                          int monthOfYear, int dayOfMonth) {

        dialog.year = year;
        // DatePicker counts months from 0 to 11, so January is stored here as 0.
        dialog.month = monthOfYear;
        dialog.day = dayOfMonth;
        dialog.updateDateText();
    }
}
