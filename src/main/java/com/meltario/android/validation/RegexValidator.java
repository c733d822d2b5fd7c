/*
 * Compiles its regex once in the constructor, so invalid syntax throws PatternSyntaxException on
 * creation and never during validation.
 */
package com.meltario.android.validation;

import java.util.regex.Pattern;

/**
 * @see AlphanumericValidator  AlphanumericValidator 
 * @see LettersValidator
 */
public class RegexValidator extends PatternValidator {

    public RegexValidator(String message, String regex) {
        super(message, Pattern.compile(regex));
    }

}
