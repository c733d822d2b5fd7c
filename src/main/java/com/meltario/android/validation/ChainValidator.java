package com.meltario.android.validation;

import android.widget.EditText;

/**
 * Runs its validators in the order they were added and stops at the first failure. It copies that
 * validator's message as its own. An empty chain passes. The copied message is not cleared by a
 * later passing run.
 */
public class ChainValidator extends CompositeValidator {

    public ChainValidator() {
        super(null);
    }

    @Override
    public boolean isValid(EditText editText) {
        for (Validator validator : validators) {
            if (!validator.isValid(editText)) {
                message = validator.getMessage();
                return false;
            }
        }
        return true;
    }

}
