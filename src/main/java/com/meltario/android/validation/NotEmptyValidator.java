package com.meltario.android.validation;

import android.text.TextUtils;
import android.widget.EditText;

/**
 * Fails when the text is empty or only whitespace, since getTrimmedLength ignores leading and
 * trailing blanks: "   " gives 0.
 */
public class NotEmptyValidator extends Validator {

    public NotEmptyValidator(String message) {
        super(message);
    }

    @Override
    public boolean isValid(EditText editText) {
        return TextUtils.getTrimmedLength(editText.getText()) > 0;
    }

}
