/*
 * Null-tolerant emptiness checks: isBlank trims first, so "  " is blank but not empty.
 */
package com.pingan.daijia4customer.util;

/**
 * 字符串判断
 */
public class StringUtils {

	/** null、空串或只有空白字符 */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	/** null或长度为0 */
	public static boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}
}
