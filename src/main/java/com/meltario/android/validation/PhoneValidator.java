/*
 * A PatternValidator that checks text against Android's built-in phone number pattern.
 */
package com.meltario.android.validation;

import android.util.Patterns;

/**
 * Accepts a phone number.
 */
public class PhoneValidator extends PatternValidator {

    public PhoneValidator(String message) {
        super(message, Patterns.PHONE);
    }

}
