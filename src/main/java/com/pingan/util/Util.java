/*
 * Opens a URL in whatever app handles ACTION_VIEW for it, started from the given activity.
 */
package com.pingan.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class Util {

	/** 用浏览器打开更新地址 */
	public static void openUpdateByBrowse(Activity activity, String url) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
