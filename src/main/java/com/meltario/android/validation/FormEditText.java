/*
 * Attaches validation to an EditText: it listens for text changes and checks the text against a
 * validator chosen by a numeric mode. The mode, optional flag and messages come either from
 * defaults or from styled XML attributes, which the second constructor reads before attach and
 * setup because setup depends on them. setup builds an outer ChainValidator holding one inner
 * chain: a not-empty check followed by the mode's format check, or nothing at all when the field
 * is optional. validate runs the outer chain and, on failure, puts the first failing check's
 * message on the EditText as its error.
 */
package com.meltario.android.validation;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.meltario.android.AppStyleables;
import com.meltario.android.R;

public class FormEditText implements Validatable {

    /**
     * Mode codes used by setup. Any other value, such as the default 10, gets the accept-all
     * check. DATE_DD_MM_TYPE only enables reading min and max values, because setup has no case
     * for it.
     */
    protected static final int LETTER_TYPE = 2;
    protected static final int ALPHANUMERIC_TYPE = 3;
    protected static final int EMAIL_TYPE = 4;
    protected static final int PHONE_TYPE = 6;
    protected static final int PERSON_FULLNAME_TYPE = 13;
    protected static final int DATE_DD_MM_TYPE = 15;

    private TextWatcher watcher;
    protected EditText editText;
    protected CompositeValidator validator;
    protected String message;
    private String defaultMessage;

    protected String customMessage;
    protected int mode = 10;
    protected boolean optional;
    protected String secondAttribute;
    protected String firstAttribute;
    protected String thirdAttribute;


    protected String errorMessage;

    protected int minValue;
    protected int maxValue;

    public FormEditText (EditText editText, Context context) {
        attach(editText);
        setup(context);
    }

    /**
     * Styleable indices read here: 0 mode, 1 customMessage, 2 errorMessage, 3 secondAttribute, 4
     * thirdAttribute, 5 optional, 6 firstAttribute, 7 and 8 the min and max bounds.
     */
    public FormEditText (EditText editText, AttributeSet attrs, Context context) {

        final TypedArray attributes =
                context.obtainStyledAttributes(attrs, AppStyleables.FormEditText);
        optional = attributes.getBoolean(5, false);
        mode = attributes.getInt(0, 10);
        customMessage = attributes.getString(1);
        firstAttribute = attributes.getString(6);
        secondAttribute = attributes.getString(3);
        errorMessage = attributes.getString(2);
        thirdAttribute = attributes.getString(4);

        // The bounds are read only in date mode. Otherwise both stay 0.
        if (mode == DATE_DD_MM_TYPE) {
            minValue = attributes.getInt(7, Integer.MIN_VALUE);
            maxValue = attributes.getInt(8, Integer.MAX_VALUE);
        }

        // Recycled before attach and setup, which use only the copied fields and not the
        // TypedArray.
        attributes.recycle();
        attach(editText);
        setup(context);
    }

    /**
     * Creates one watcher lazily and reuses it, so attach removes the same instance it added
     * earlier.
     */
    public TextWatcher getWatcher() {
        if (watcher == null) {
            watcher = new FormTextWatcher(this);
        }
        return watcher;
    }

    /**
     * Sets up the validator based on the mode.
     */
    public void setup(Context context) {
        // Must come before setMessage, which falls back to this string when errorMessage is empty
        // or null.
        defaultMessage = context.getString(R.string.error_field_must_not_be_empty);
        setMessage(errorMessage);

        final Validator theValidator;
        // A new outer chain is made on every call, so validators added with addValidator before a
        // repeat setup are dropped.
        validator = new ChainValidator();

        switch (mode) {
            case LETTER_TYPE:
                theValidator = new LettersValidator(
                        TextUtils.isEmpty(customMessage) ?
                                context.getString(R.string.error_only_standard_letters_are_allowed) :
                                customMessage);
                break;
            case ALPHANUMERIC_TYPE:
                theValidator = new AlphanumericValidator(
                        TextUtils.isEmpty(customMessage) ?
                                context.getString(R.string.error_this_field_cannot_contain_special_character) :
                                customMessage);
                break;
            case EMAIL_TYPE:
                theValidator = new EmailValidator(
                        TextUtils.isEmpty(customMessage) ?
                                context.getString(R.string.error_email_address_not_valid) :
                                customMessage);
                break;
            case PHONE_TYPE:
                theValidator = new PhoneValidator(
                        TextUtils.isEmpty(customMessage) ?
                                context.getString(R.string.error_phone_not_valid) :
                                customMessage);
                break;
            case PERSON_FULLNAME_TYPE:
                theValidator = new PersonNameValidator(
                        TextUtils.isEmpty(customMessage) ?
                                context.getString(R.string.error_notvalid_personfullname) :
                                customMessage);
                break;

            default:
                theValidator = new AcceptAllValidator();
                break;
        }

        // When optional is true this inner chain stays empty and always passes. Such a field then
        // skips the format check too, so "abc" in an optional email field counts as valid.
        final CompositeValidator validatorToAdd = new ChainValidator();
        if (!optional) {

            // The not-empty check runs first. A blank required email field therefore shows the
            // empty-field message (errorMessage or the default), not the email message.
            // customMessage replaces only the format message.
            validatorToAdd.add(new NotEmptyValidator(message));
            validatorToAdd.add(theValidator);

        }

        addValidator(validatorToAdd);

    }

    /**
     * Attach a EditText to this helper.
     * The editText will be listened to for changes.
     * @param newEditText to attach
     */

    public void attach(EditText newEditText) {
        // Detaches the shared watcher from the previous EditText so only the new one triggers it.
        if (editText != null) {
            editText.removeTextChangedListener(getWatcher());
        }
        editText = newEditText;
        newEditText.addTextChangedListener(getWatcher());
    }

    /**
     * Adds a validator to this view
     * @param theValidator to add
     */
    public void addValidator(Validator theValidator) {
        if (theValidator == null) {
            throw new IllegalArgumentException(
                    "theValidator argument should not be null"
            );
        }
        validator.add(theValidator);
    }

    /**
     * Sets a default message to display if validation fails.
     * @param msg to set
     */
    public void setMessage(String msg) {
        // Example: null or "" yields the "must not be empty" string, while "Required" is kept as
        // given.
        if (!TextUtils.isEmpty(msg)) {
            message = msg;
        }
        else {
            message = defaultMessage;
        }
    }

    /**
     * Checks validity of the field.
     *
     * @param showError if true and invalid, sets an error on
     *                  this view.
     * @return <code>true</code> if this view contains valid
     * data based on the current validator
     */
    public boolean validateAndShow(boolean showError) {
        // The outer chain stops at the inner chain's failure and copies its message, which the
        // inner chain took from the failing check.
        final boolean valid = validator.isValid(editText);
        if (!valid && showError) {
            showError();
        }
        return valid;
    }

    @Override
    public boolean validate() {
        return validateAndShow(true);
    }

    public void showError(){
        // The message is null when no check has failed yet, and then no error is set.
        if (validator.hasMessage()) {
            editText.setError(validator.getMessage());
        }
    }

}
