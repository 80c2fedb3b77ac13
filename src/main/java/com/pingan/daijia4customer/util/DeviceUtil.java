/*
 * Static helpers that read device state through Android system services. They cover screen size
 * from the activity's default Display, read directly, through DisplayMetrics, or by reflection
 * chosen by API level. They also give the phone's line number, the Wi‑Fi IPv4 address as dotted
 * text and whether the GPS provider is on. The rest start a call intent and decode a drawable
 * resource with density-dependent options. SDK_VERSION is read once and decides which height
 * lookup runs.
 */
package com.pingan.daijia4customer.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

/**
 * 手机基本信息工具类
 */

public class DeviceUtil {
	/**
	 * Private so the class is used only through its static methods.
	 */
	private DeviceUtil() {
	}

	/**
	 * Captured once at class load and compared against 13 to choose the height lookup.
	 */
	private static final int SDK_VERSION = Build.VERSION.SDK_INT;

	private static Display getDisplay(Activity activity) {
		return activity.getWindowManager().getDefaultDisplay();
	}

	private static DisplayMetrics getDisplayMetrics(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		// Fills the new DisplayMetrics in place from the default display.
		getDisplay(activity).getMetrics(dm);
		return dm;
	}

	/**
	 * 通过反射调用Display上的无参方法，失败时返回0
	 */
	private static int getDisplayMethodInvokeResult(Display display,
			String methodName) {
		// Stays 0 if the method is absent or not public, or its result can't be cast, since every
		// exception is caught and only printed.
		int height = 0;
		try {
			Method mt = display.getClass().getMethod(methodName);
			height = (Integer) mt.invoke(display);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return height;
	}

	private static int getHeightWithSDKVersion(Display display) {
		int height = 0;
		// API 13 calls getRealHeight and later levels call getRawHeight, both by name through
		// reflection; below 13 neither branch runs and 0 is returned.
		if (SDK_VERSION == 13) {
			height = getDisplayMethodInvokeResult(display, "getRealHeight");
		} else if (SDK_VERSION > 13) {
			height = getDisplayMethodInvokeResult(display, "getRawHeight");
		}
		return height;
	}

	/**
	 * 获取屏幕宽度
	 */
	public static int getScreenWidth(Activity activity) {
		return getDisplay(activity).getWidth();
	}

	/**
	 * 获取屏幕高度
	 */
	public static int getScreenHeight(Activity activity) {
		return getDisplay(activity).getHeight();
	}

	/**
	 * 获取屏幕可视宽度
	 */
	public static int getScreenWidth2(Activity activity) {
		return getDisplayMetrics(activity).widthPixels;
	}

	/**
	 * 获取屏幕可视高度
	 */
	public static int getScreenHeight2(Activity activity) {
		Display display = getDisplay(activity);
		// Below API 13 the DisplayMetrics height is used; otherwise the reflective height is used,
		// which is 0 when the call fails.
		if (SDK_VERSION < 13) {
			return getDisplayMetrics(activity).heightPixels;
		}
		return getHeightWithSDKVersion(display);
	}

	/**
	 * 获取屏幕分辨率信息
	 */
	public static String screenSizeToString(Activity activity, String r) {
		// A null separator falls back to "*", so a 720 by 1280 screen gives "720*1280".
		if (r == null) {
			return getScreenWidth(activity) + "*" + getScreenHeight(activity);
		}
		return getScreenWidth(activity) + r + getScreenHeight(activity);
	}

	/**
	 * 获取屏幕可视分辨率信息
	 */
	public static String screenSizeToString2(Activity activity, String r) {
		if (r == null) {
			return getScreenWidth2(activity) + "*" + getScreenHeight2(activity);
		}
		return getScreenWidth2(activity) + r + getScreenHeight2(activity);
	}

	public static String getPhoneNumber(Context context) {
		TelephonyManager tManager = (TelephonyManager)context.
				getSystemService(Context.TELEPHONY_SERVICE);
		return tManager.getLine1Number();
	}

	/**
	 * 获取本机ip地址
	 */
	public static String getIp(Activity activity) {
		WifiManager wifiManager = (WifiManager) activity
				.getSystemService(Context.WIFI_SERVICE);
		// Turns Wi‑Fi on when it is off before reading the connection info.
		if (!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
		}
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();

		int ipAdd = wifiInfo.getIpAddress();
		return intToIp(ipAdd);
	}
	
	/**
	 * 判断GPS是否打开
	 * 
	 * @return <code>false</code> GPS定位功能已经关闭 <br>
	 *         <code>true</code> GPS定位功能已经打开
	 */
	public static final boolean gpsIsOPen(Context context) {
		LocationManager alm = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		return alm.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}
	
	private static String intToIp(int i) {
		// Takes the low byte first, so 0x0100A8C0 becomes 192.168.0.1.
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
				+ "." + (i >> 24 & 0xFF);
	}

	/**
	 * 拨打电话
	 */
	public static void call(Context context, String phoneNum) {
		// ACTION_CALL places the call directly instead of opening the dialer with the number
		// filled in.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
				+ phoneNum));
		context.startActivity(intent);
	}

	public static Bitmap decodeResource(Resources resources, int id) {
		TypedValue value = new TypedValue();
		// The stream is opened only so the TypedValue gets the resource's density, then closed at
		// once.
		InputStream is = resources.openRawResource(id, value);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		int density = resources.getDisplayMetrics().densityDpi;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = Bitmap.Config.ALPHA_8;
		Bitmap bmp = null;
		// Above 240 dpi the target density is set to the resource's own density, so the bitmap is
		// not scaled to the screen; otherwise the default decode runs and opts, including ALPHA_8,
		// go unused.
		if (density > 240) {
			opts.inTargetDensity = value.density;
			bmp = BitmapFactory.decodeResource(resources, id, opts);
		} else {
			bmp = BitmapFactory.decodeResource(resources, id);
		}

		return bmp;

	}

}
