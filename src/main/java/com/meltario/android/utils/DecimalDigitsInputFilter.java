package com.meltario.android.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DecimalDigitsInputFilter implements InputFilter{
    private final Pattern pattern;

    public DecimalDigitsInputFilter(int digitsBeforeDecimal, int digitsAfterDecimal) {
        // Each bound is one below its argument: (5, 2) gives [0-9]{0,4}+ then \.[0-9]{0,1}.
        pattern = Pattern.compile(
                "[0-9]{0,"+(digitsBeforeDecimal-1)+"}+((\\.[0-9]{0,"+(digitsAfterDecimal-1)+"})?)||(\\.)?");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        // This tests dest, the text before this edit; returning "" rejects the insertion, while
        // null accepts it.
        Matcher matcher = pattern.matcher(dest);
        if(!matcher.matches())
            return "";
        return null;
    }
}
