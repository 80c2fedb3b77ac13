package com.pingan.daijia4customer.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds the private "unlock" preferences file. OrderInfoUtil and OtherInfoUtil both use it, so
 * their keys share one namespace.
 */
public class SpfsUtil {
    private final SharedPreferences sharedPreferences;
    private static SpfsUtil instance;

    private SpfsUtil(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    public static void init(Context c) {
        SharedPreferences sharedPreferences = c.getSharedPreferences("unlock", Context.MODE_PRIVATE);
        instance =  new SpfsUtil(sharedPreferences);

    }

    public static SharedPreferences getSharedPreferences() {
        // Null until init is called, and each init replaces the instance.
        return instance != null ? instance.sharedPreferences : null;
    }
}
