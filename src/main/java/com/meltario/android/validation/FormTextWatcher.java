/*
 * Watches a FormEditText's inner editText and drops its error on the first text change; the other
 * two callbacks are empty.
 */
package com.meltario.android.validation;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Clears the field's error as soon as the user changes its text; the field is checked again on
 * the next validate().
 */
public class FormTextWatcher implements TextWatcher {

    private final FormEditText formEditText;

    public FormTextWatcher(FormEditText formEditText) {
        this.formEditText = formEditText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Fires for programmatic setText as well as for typing, so any change clears a shown
        // error; the check skips the call when none is set.
        if (formEditText.editText.getError() != null) {
            formEditText.editText.setError(null);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

}
