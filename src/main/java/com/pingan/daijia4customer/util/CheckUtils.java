/*
 * Two static helpers: a phone-number shape check and the app's version name, read through the
 * application context.
 */
package com.pingan.daijia4customer.util;

import android.content.Context;

import com.pingan.daijia4customer.App;

/**
 * 手机号校验与版本号
 */
public class CheckUtils {

	/** 11位、1开头的手机号 */
	public static boolean checkPhone(String phone) {
		// Null fails without throwing; ten digits, or a first digit other than 1, also fail.
		return phone != null && phone.matches("^1\\d{10}$");
	}

	/** 应用的versionName，取不到时为"" */
	public static String getVersion() {
		try {
			Context context = App.getContext();
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}
}
