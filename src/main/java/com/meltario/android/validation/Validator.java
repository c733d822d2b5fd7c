/*
 * Base for field checks: subclasses decide validity from the EditText's text, and a null message
 * counts as having no message to show.
 */
package com.meltario.android.validation;

import android.widget.EditText;

public abstract class Validator {

    protected String message;

    public Validator(String message) {
        this.message = message;
    }

    public boolean hasMessage() {
        return message != null;
    }

    public abstract boolean isValid(EditText editText);

    public String getMessage() {
        return message;
    }

}
