/*
 * Shows short or long toasts through a context stored by init; each show method throws
 * PinganRuntimeException until init has been called.
 */
package com.pingan.daijia4customer.util;

import android.content.Context;
import android.widget.Toast;

import com.pingan.daijia4customer.base.exception.PinganRuntimeException;

public class ToastUtils {
    private static Context context;

    public static void init(Context c, boolean isShow) {
        context = c;
    }


    public static void showLongToast(String msg) {
        // Checked in every method, so a missing init fails with a clear exception before a null
        // context can reach Toast.makeText.
        if (context == null) {
            throw new PinganRuntimeException("没调用init初始化");
        }
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }


    /**
     * Still requires init, but shows nothing unless isDebug is true; showToast(msg, isDebug) below
     * does the same with a short toast.
     */
    public static void showLongToast(String msg, boolean isDebug) {
        if (context == null) {
            throw new PinganRuntimeException("没调用init初始化");
        }
        if (isDebug) {
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        }
    }

    public static void showToast(String msg) {
        if (context == null) {
            throw new PinganRuntimeException("没调用init初始化");
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(String msg, boolean isDebug) {
        if (context == null) {
            throw new PinganRuntimeException("没调用init初始化");
        }
        if (isDebug) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }

    }
}
