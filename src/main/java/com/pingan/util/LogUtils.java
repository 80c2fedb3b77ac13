/*
 * Filters log calls by level before passing them to android.util.Log; since LOG is false, every
 * public method returns before print runs.
 */
package com.pingan.util;

import android.util.Log;

public class LogUtils {
	public static final boolean LOG = false;

	private static boolean isHideAllLog = false;
	private static boolean isRelease = false;
	private static final int I = 0X01;
	private static final int D = 0X02;
	private static final int E = 0X03;

	private static void print(int levl, String tag, String message) {
		// Hide-all drops everything; in release mode I (1) and D (2) are below E (3) and are
		// dropped, so only errors reach Log.
		if (isHideAllLog || (isRelease && levl < E)) {
			return;
		}
		switch (levl) {
		case I:
			Log.i(tag, message);
			break;
		case D:
			Log.d(tag, message);
			break;
		case E:
			Log.e(tag, message);
			break;
		}
	}

	public static void I(String tag, String message) {
		if (!LOG) {
			return;
		}
		print(I, tag, message);
	}

	public static void D(String tag, String message) {
		if (!LOG) {
			return;
		}
		print(D, tag, message);
	}

	public static void E(String tag, String message) {
		if (!LOG) {
			return;
		}

		print(E, tag, message);
	}

}
