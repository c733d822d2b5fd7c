/*
 * Validator that passes every input and carries a null message. FormEditText falls back to it for
 * modes it has no check for.
 */
package com.meltario.android.validation;

import android.widget.EditText;

public class AcceptAllValidator extends Validator {

    public AcceptAllValidator() {
        super(null);
    }

    @Override
    public boolean isValid(EditText editText) {
        return true;
    }

}
