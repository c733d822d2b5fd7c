package com.meltario.android.validation;

import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * Checks the whole field text against a compiled Pattern. matches() needs the entire text to
 * match, so "ab1" fails "[a-z]*". A null pattern is rejected when the validator is constructed,
 * not later during checking.
 */
public class PatternValidator extends Validator {

    private Pattern pattern;

    public PatternValidator(String message, Pattern _pattern) {
        super(message);
        if (_pattern == null) {
            throw new IllegalArgumentException("_pattern must not be null");
        }
        pattern = _pattern;
    }

    @Override
    public boolean isValid(EditText editText) {
        return pattern.matcher(editText.getText()).matches();
    }

}
