/*
 * A PatternValidator that checks text against Android's built-in email address pattern.
 */
package com.meltario.android.validation;

import android.util.Patterns;

/**
 * Accepts an email address.
 */
public class EmailValidator extends PatternValidator {

    public EmailValidator(String message) {
        super(message, Patterns.EMAIL_ADDRESS);
    }

}
