/*
 * Parses "yyyy-MM-dd HH:mm" strings into epoch milliseconds in the device's default time zone.
 */
package com.evdatro.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 时间转换
 */
public class TimeUtil {

	/**
	 * "yyyy-MM-dd HH:mm" 转为毫秒数；"24:00" 按次日 0 点算。无法解析时返回 0。
	 */
	public static long timeStringToLong(String time) {
		// A new formatter is created on every call, so no SimpleDateFormat instance is shared;
		// that class is not thread-safe.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
		try {
			// Only ParseException is caught, so a null time throws instead of returning 0.
			return format.parse(time).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}
}
