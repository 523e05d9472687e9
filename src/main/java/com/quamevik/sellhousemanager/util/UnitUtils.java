/*
 * Appends the square-metre symbol to a value and optionally a suffix after it, so 90 becomes 90m².
 */
package com.quamevik.sellhousemanager.util;

/**
 * 面积单位
 */
public class UnitUtils {
    private static final String SQ_M = "m²";

    public static String getSqM() {
        return SQ_M;
    }

    public static String getSqM(String value) {
        return value + SQ_M;
    }

    public static String getSqM(String value, String suffix) {
        return value + SQ_M + suffix;
    }
}
