package com.meltario.android.validation;

/**
 * Accepts ASCII letters, digits, spaces, dots, slashes and hyphens in any number, including an
 * empty field.
 */
public class AlphanumericValidator extends RegexValidator {

    public AlphanumericValidator(String message) {
        super(message, "[a-zA-Z0-9 \\./-]*");
    }

}
