/*
 * Static helpers that format and parse dates with shared fixed-pattern SimpleDateFormat instances
 * in the China locale. They also build relative labels for timestamps and turn second counts into
 * clock strings. Parse helpers return null for empty input, and for text that fails to parse they
 * print the stack trace and return null. Input strings must match the pattern of the format each
 * helper uses.
 */
package com.pingan.daijia4customer.util;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtil {
	public static final SimpleDateFormat chineseDate = new SimpleDateFormat(
			"yyyy年MM月dd日", Locale.CHINA);
	public static final SimpleDateFormat timeFormat = new SimpleDateFormat(
			"HH:mm:ss", Locale.CHINA);
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd", Locale.CHINA);
	public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss", Locale.CHINA);
	public static final SimpleDateFormat currentTimeFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm", Locale.CHINA);

	public static final SimpleDateFormat dateTimeCHAFormat = new SimpleDateFormat(
			"MM月dd日 HH:mm:ss", Locale.CHINA);

	public static String getCurrentTime() {
		return currentTimeFormat.format(new Date());
	}

	/**
	 * Expects "yyyy-MM-dd HH:mm..." with a single space. For today, the hour picks a period
	 * prefix: 0–6, 7–8, 9–11, 12, 13–17, 18–19 or 20–23. For example, "14:05:00" falls in the
	 * 13–17 afternoon band. Yesterday returns one fixed word, and any other day falls through to
	 * the month-day return.
	 */
	public static String showTime(String date) {
		String[] temp = date.split(" ");
		if (temp[0].equals(getCurrentDate())) {
			String[] hour = temp[1].split(":");
			if (Integer.parseInt(hour[0]) < 7) {
				return "凌晨 " + temp[1];
			} else if (Integer.parseInt(hour[0]) < 9) {
				return "早上 " + temp[1];
			} else if (Integer.parseInt(hour[0]) < 12) {
				return "上午 " + temp[1];
			} else if (Integer.parseInt(hour[0]) < 13) {
				return "中午 " + temp[1];
			} else if (Integer.parseInt(hour[0]) < 18) {
				return "下午 " + temp[1];
			} else if (Integer.parseInt(hour[0]) < 20) {
				return "傍晚 " + temp[1];
			} else if (Integer.parseInt(hour[0]) < 24) {
				return "晚上 " + temp[1];
			}

		} else if (temp[0].equals(getLastDay())) {
			return "昨天";
		}
		// Drops the "yyyy-" prefix of the date part, leaving "MM-dd".
		return temp[0].substring(5);
	}

	/**
	 * Goes back exactly 86,400,000 ms (24 hours) from now, then formats as yyyy-MM-dd; getNextDay
	 * moves forward by the same amount.
	 */
	public static String getLastDay() {
		return dateFormat
				.format(new Date(new Date().getTime() - 24 * 60 * 60 * 1000));
	}

	public static String getCurrentDate() {
		return dateFormat.format(new Date());
	}

	public static String getNextDay() {
		return dateFormat
				.format(new Date(new Date().getTime() + 24 * 60 * 60 * 1000));
	}

	/**
	 * Calendar numbers Sunday 1 through Saturday 7; this remaps so Monday is 1 and Sunday is 7.
	 * For example, Sunday 1 becomes 7 and Monday 2 becomes 1.
	 */
	public static int getNextDayOfweek() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date(new Date().getTime() + 24 * 60 * 60 * 1000));
		return calendar.get(Calendar.DAY_OF_WEEK) == 1 ? 7 : calendar
				.get(Calendar.DAY_OF_WEEK) - 1;
	}

	public static String getToday() {
		return dateFormat.format(new Date());
	}

	public static Date getNowTime() {
		return new Date();
	}

	/**
	 * Date-to-string overloads return null for a null date and otherwise format with the matching
	 * pattern.
	 */
	public static String validateDate(Date date) {
		return date == null ? null : dateFormat.format(date);
	}

	public static String validateTime(Date date) {
		return date == null ? null : timeFormat.format(date);
	}

	public static String validateDateTime(Date date) {
		return date == null ? null : dateTimeFormat.format(date);
	}

	public static String validateDateTimeNoSecond(Date date) {
		return date == null ? null : currentTimeFormat.format(date);
	}

	/**
	 * String-to-Date overloads skip parsing for null or empty input and return null.
	 */
	public static Date validateDate(String dateStr) {
		Date date = null;
		try {
			if (dateStr != null && !dateStr.equals(""))
				date = dateFormat.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	public static Date validateTime(String dateStr) {
		Date date = null;
		try {
			if (dateStr != null && !dateStr.equals(""))
				date = timeFormat.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	public static Date validateDateTime(String dateStr) {
		Date date = null;
		try {
			if (!TextUtils.isEmpty(dateStr)) {
				date = dateTimeFormat.parse(dateStr);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * Both strings must parse with dateTimeFormat, because the parsed dates are dereferenced
	 * directly. Returns 1, -1 or 0 by epoch milliseconds.
	 */
	public static int comparDate(String date1, String date2) {
		Date d1 = DateTimeUtil.validateDateTime(date1);
		Date d2 = DateTimeUtil.validateDateTime(date2);
		return d1.getTime() > d2.getTime() ? 1 : (d1.getTime() < d2.getTime() ? -1 : 0);
	}

	public static String converToStringWithFormatter(Date date,
			DateFormat df) {
		return df.format(date);
	}

	/**
	 * Splits seconds into hours, minutes and seconds, padding each below 10 with a zero; hours can
	 * exceed two digits. For example, 3725 gives 1, 2 and 5, so "01:02:05".
	 */
	public static String timeToString(int second) {
		StringBuffer buffer = new StringBuffer();
		int hour = second / 3600;
		int min = (second - hour * 3600) / 60;
		int sec = (second - hour * 3600 - min * 60);
		if (hour < 10) {
			buffer.append("0");
		}
		buffer.append(hour);
		buffer.append(":");
		if (min < 10) {
			buffer.append("0");
		}
		buffer.append(min);
		buffer.append(":");
		if (sec < 10) {
			buffer.append("0");
		}
		buffer.append(sec);

		return buffer.toString();
	}

	/**
	 * Same split but drops the leftover seconds: 3725 gives "01:02".
	 */
	public static String timeToHour(int second) {
		StringBuffer buffer = new StringBuffer();
		int hour = second / 3600;
		int min = (second - hour * 3600) / 60;
		if (hour < 10) {
			buffer.append("0");
		}
		buffer.append(hour);
		buffer.append(":");
		if (min < 10) {
			buffer.append("0");
		}
		buffer.append(min);
		return buffer.toString();
	}

	public static String converToStringTime(long time) {
		Date date = new Date(time);
		return currentTimeFormat.format(date);
	}

	/**
	 * Parses the digits after the point in the double's string form. A fraction of 0 returns the
	 * integer part, 5 returns the text unchanged, and anything else returns an empty string. For
	 * example, 3.0 gives "3", 2.5 gives "2.5" and 2.25 gives "".
	 */
	public static String changeDouble(double db) {
		int number = 0;
		String temp = db + "";
		int index = temp.indexOf(".");
		number = Integer.parseInt(temp.substring(index + 1));

		if (number == 0) {
			temp = temp.substring(0, index);
		} else if (number == 5) {
		} else {
			temp = "";
		}

		return temp;
	}

	/**
	 * Parses with the full date-time pattern, then re-formats with the given format.
	 */
	public static String str2str(String date, SimpleDateFormat format) {
		return format.format(validateDateTime(date));
	}
}
