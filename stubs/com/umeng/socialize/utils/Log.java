// Stand-in for Umeng social share's Log utility: writes to Android's log.
package com.umeng.socialize.utils;

public class Log {
    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
