package com.meltario.android.validation;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for validators that hold an ordered list of child validators. add appends, keeping
 * duplicates, and subclasses decide how the children are combined.
 */
public abstract class CompositeValidator extends Validator {

    protected final List<Validator> validators = new ArrayList<>();

    public CompositeValidator(String message) {
        super(message);
    }

    public void add(Validator theValidator) {
        validators.add(theValidator);
    }

}
