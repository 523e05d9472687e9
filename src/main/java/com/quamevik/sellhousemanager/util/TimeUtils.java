/*
 * Formats and parses dates as year-month-day with one shared static formatter, and formats a
 * millisecond time with a pattern chosen by the caller.
 */
package com.quamevik.sellhousemanager.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

	private static SimpleDateFormat orderFormat = new SimpleDateFormat("yyyy-MM-dd");

	private TimeUtils() {
	}

	public static String getTodayOrderFormat() {

		Date date = new Date();
		return orderFormat.format(date);
	}

	public static String getOrderFormatDate(Date date) {
		return orderFormat.format(date);
	}
	public static String getOrderFormatDate(long date) {
		return orderFormat.format(date);
	}

	//指定日期的格式

	public static String formatTime(String formatString, long date) {
		// Built from the given pattern on each call; an invalid pattern makes the constructor
		// throw IllegalArgumentException.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatString);
		return simpleDateFormat.format(date);
	}

	/**
	 * Reads a leading year-month-day and throws ParseException when the text does not start in
	 * that form.
	 */
	public static Date parseData(String dataStr) throws ParseException {

		return orderFormat.parse(dataStr);
	}

}
