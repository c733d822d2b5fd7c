package com.meltario.android.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DecimalDigitsInputFilter implements InputFilter{
    private final Pattern pattern;

    public DecimalDigitsInputFilter(int digitsBeforeDecimal, int digitsAfterDecimal) {
        // Each bound is its argument: (5, 2) gives [0-9]{0,5}+ then \.[0-9]{0,2}.
        pattern = Pattern.compile(
                "[0-9]{0,"+digitsBeforeDecimal+"}+((\\.[0-9]{0,"+digitsAfterDecimal+"})?)||(\\.)?");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        // This tests the text as it would be after this edit; returning "" rejects the insertion,
        // while null accepts it.
        Matcher matcher = pattern.matcher(new StringBuilder(dest).replace(dstart, dend,
                source.subSequence(start, end).toString()));
        if(!matcher.matches())
            return "";
        return null;
    }
}
