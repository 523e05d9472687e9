/*
 * Formats and parses money amounts with the fixed pattern 0.00, and builds input filters that
 * limit the digits after the decimal point.
 */
package com.quamevik.sellhousemanager.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.text.DecimalFormat;
import java.text.ParseException;

/**
 * 金额格式化
 */
public class DecimalFormatUtils {
    private static final String PATTERN = "0.00";

    public static String format(double value) {
        // The pattern always prints two decimals and at least one integer digit, so 3.5 becomes
        // 3.50 and 0 becomes 0.00.
        return new DecimalFormat(PATTERN).format(value);
    }

    public static double parse(String value) throws ParseException {
        return new DecimalFormat(PATTERN).parse(value).doubleValue();
    }

    /**
     * 限制输入的小数位数
     */
    public static InputFilter getInputFilter(final int digits) {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Rebuilds the text as it would look after the edit: the kept prefix, then the
                // inserted text, then the kept suffix.
                String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                        + dest.subSequence(dend, dest.length());
                int dot = result.indexOf('.');
                // Returning an empty string rejects the whole insertion, and null accepts the edit
                // unchanged; with digits 2, typing a third decimal after 12.34 is dropped.
                if (dot >= 0 && result.length() - dot - 1 > digits) {
                    return "";
                }
                return null;
            }
        };
    }
}
