package com.meltario.android.validation;

/**
 * The + quantifier needs at least one character, so an empty field fails, unlike the letters and
 * alphanumeric patterns.
 */
public class PersonNameValidator extends RegexValidator {

    public PersonNameValidator(String message) {
        super(message,"[\\p{L}- ]+");
    }

}
