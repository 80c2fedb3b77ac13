/*
 * Reads the time in the device's default time zone; any parse failure, null input included, is
 * caught and returned as -1.
 */
package com.pingan.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateFromatUtil {

	/** "yyyy-MM-dd HH:mm:ss"转毫秒，失败时为-1 */
	public static long parse(String date) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(date).getTime();
		} catch (Exception e) {
			return -1;
		}
	}
}
