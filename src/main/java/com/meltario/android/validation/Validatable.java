/*
 * Contract for anything whose state can be checked with a single validate call that returns true
 * when valid.
 */
package com.meltario.android.validation;

public interface Validatable {

    boolean validate();

}
