package com.meltario.android.validation;

/**
 * Accepts ASCII letters, spaces, dots, slashes and hyphens, with no digits. An empty string
 * matches.
 */
public class LettersValidator extends RegexValidator {

    public LettersValidator(String message) {
        super(message, "[a-zA-Z \\./-]*");
    }

}
