/*
 * Checks whether a package is installed by asking the package manager for it; its not-found
 * exception is the false answer.
 */
package com.pingan.daijia4customer.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class Util {

	/** 是否安装了包名为packageName的应用 */
	public static boolean isApkInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
