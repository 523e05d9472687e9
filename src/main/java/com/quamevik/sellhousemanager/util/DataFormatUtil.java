/*
 * Turns server date values into date-only text, and formats the current time with a pattern the
 * caller supplies.
 */
package com.quamevik.sellhousemanager.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期显示格式
 */
public class DataFormatUtil {

    /**
     * 服务器返回的时间（毫秒数或 "yyyy-MM-dd HH:mm:ss"）只显示日期部分 yyyy-MM-dd
     */
    public static String dataFormat(String date) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        // isDigitsOnly picks the branch, and a digit string is parsed as a long, so a number too
        // large for long throws NumberFormatException.
        if (TextUtils.isDigitsOnly(date)) {
            return new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(date)));
        }
        // Text of ten characters or fewer is returned as it is.
        return date.length() > 10 ? date.substring(0, 10) : date;
    }

    /**
     * 按指定格式返回当前时间
     */
    public static String currentDateFormat(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }
}
