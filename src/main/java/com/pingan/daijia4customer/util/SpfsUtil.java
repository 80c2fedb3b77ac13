/*
 * Opens the app's private preferences file named "unlock" and exposes it statically, so the order,
 * other-info and user utilities all read and write one file. getSharedPreferences returns null
 * until init has run.
 */
package com.pingan.daijia4customer.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SpfsUtil {
    private final SharedPreferences sharedPreferences;
    private static SpfsUtil instance;

    private SpfsUtil(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    public static void init(Context c) {
        SharedPreferences sharedPreferences = c.getSharedPreferences("unlock", Context.MODE_PRIVATE);
        // Each init replaces the instance; callers that cached the earlier SharedPreferences keep
        // using it.
        instance =  new SpfsUtil(sharedPreferences);

    }

    public static SharedPreferences getSharedPreferences() {
        return instance != null ? instance.sharedPreferences : null;
    }

    /** 登录的手机号，与UserInfoUtil的"login"相同 */
    public static String loadLogin() {
        return UserInfoUtil.getInstance().getLogin();
    }

    /** 同城快递的地址历史（JSON数组字符串），没有时为"" */
    public static String loadAddress() {
        // Throws NullPointerException when init has not run, because getSharedPreferences then
        // returns null.
        return getSharedPreferences().getString("address", "");
    }

    public static void saveAddress(String address) {
        getSharedPreferences().edit().putString("address", address).commit();
    }
}
