/*
 * Returns the 0–23 hour of a millisecond timestamp in the device's default time zone.
 */
package com.pingan.util;

import java.util.Calendar;

public class CalendarUtil {

	public static int formatHour(long nowmillis) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(nowmillis);

		return cal.get(Calendar.HOUR_OF_DAY);
	}

}
