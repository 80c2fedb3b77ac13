/*
 * Keeps the current order's state (status, codes, driver, info, time, number and type) in the
 * preferences file that SpfsUtil opens, with an in-memory copy of each value. init stores the
 * context and builds the single instance; getInstance returns whatever init last built, so it
 * returns null before any init. Each getter reads storage only while its field still holds its
 * starting value (blank, or -1 for the ints) and serves the cached copy after that. Each setter
 * writes through with a synchronous commit only when the value differs.
 */
package com.pingan.daijia4customer.util;

import android.content.Context;
import android.content.SharedPreferences;

public class OrderInfoUtil {
    /**
     * Kept so the constructor can open SpfsUtil if nothing has yet; calling init again replaces
     * both this and the instance.
     */
    private static Context mContext;
    private static OrderInfoUtil instance;

    private SharedPreferences sharedPreferences;
    /**
     * -1 means "not loaded yet"; getStatus then reads storage and uses 100 when the key is absent.
     */
    private int status = -1;
    private String orderCode = "";
    private String newOrder = "";
    private String curDriver = "";
    private String orderInfo = "";
    private String noDriverCode = "";
    private String time = "";
    private String orderNumber = "";
    /**
     * Same -1 marker as status, but an absent key loads as 0, which is then cached.
     */
    private int ordType = -1;

    /**
     * Private, so instances come only from init; binds sharedPreferences before any getter or
     * setter can touch it.
     */
    private OrderInfoUtil() {
        getSharedPreferences();
    }

    public static void init(Context context) {
        mContext = context;
        instance = new OrderInfoUtil();
    }

    public static OrderInfoUtil getInstance() {
        return instance;
    }

    /**
     * Opens SpfsUtil on demand with the stored context, so this class works even if SpfsUtil.init
     * was not called first; init must therefore have been given a non-null context.
     */
    private SharedPreferences getSharedPreferences() {
        if (SpfsUtil.getSharedPreferences() == null) {
            SpfsUtil.init(mContext);
        }
        sharedPreferences = SpfsUtil.getSharedPreferences();
        return sharedPreferences;
    }

    public int getStatus() {
        // If -1 is stored, or setStatus(-1) was called, the marker stays in place and storage is
        // read again on the next call.
        if (status == -1) {
            status = sharedPreferences.getInt("status", 100);
        }
        return status;
    }

    public void setStatus(int status) {
        if (this.status != status) {
            this.status = status;
            // commit() writes to disk before returning, and the field assignment above also counts
            // as loaded for getStatus.
            sharedPreferences.edit().putInt("status", status).commit();
        }
    }

    public String getOrderCode() {
        // While storage holds no order code the field stays blank, so each call reads the file
        // again.
        if (StringUtils.isBlank(orderCode)) {
            orderCode = sharedPreferences.getString("OrderCode", "");
        }
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        // Compares against the loaded value (read from storage when blank), and an equal value
        // causes no write.
        if (!getOrderCode().equals(orderCode)) {
            this.orderCode = orderCode;
            sharedPreferences.edit().putString("OrderCode", orderCode).commit();
        }
    }

    public String getNewOrder() {
        if (StringUtils.isBlank(newOrder)) {
            newOrder = sharedPreferences.getString("NewOrder", "");
        }
        return newOrder;
    }

    public void setNewOrder(String newOrder) {
        // As in setOrderCode, the stored value is loaded before comparing, so setting the value
        // already on disk writes nothing.
        if (!getNewOrder().equals(newOrder)) {
            this.newOrder = newOrder;
            sharedPreferences.edit().putString("NewOrder", newOrder).commit();
        }
    }

    public String getCurDriver() {
        if (StringUtils.isBlank(curDriver)) {
            curDriver = sharedPreferences.getString("curDriver", "");
        }
        return curDriver;
    }

    public void setCurDriver(String curDriver) {
        // Compares with the cached field without loading it, so on a fresh instance the first set
        // of a non-empty value always commits.
        if (!this.curDriver.equals(curDriver)) {
            this.curDriver = curDriver;
            sharedPreferences.edit().putString("curDriver", curDriver).commit();
        }
    }

    public String getOrderInfo() {
        if (StringUtils.isBlank(orderInfo)) {
            orderInfo = sharedPreferences.getString("orderInfo", "");
        }
        return orderInfo;
    }

    public void setOrderInfo(String orderInfo) {
        if (!this.orderInfo.equals(orderInfo)) {
            this.orderInfo = orderInfo;
            sharedPreferences.edit().putString("orderInfo", orderInfo).commit();
        }
    }

    public String getNoDriverCode() {
        if (StringUtils.isBlank(noDriverCode)) {
            noDriverCode = sharedPreferences.getString("noDriverCode", "");
        }
        return noDriverCode;
    }

    public void setNoDriverCode(String noDriverCode) {
        if (!this.noDriverCode.equals(noDriverCode)) {
            this.noDriverCode = noDriverCode;
            sharedPreferences.edit().putString("noDriverCode", noDriverCode).commit();
        }
    }

    public String getTime() {
        if (StringUtils.isBlank(time)) {
            time = sharedPreferences.getString("time", "");
        }
        return time;
    }

    public void setTime(String time) {
        if (!this.time.equals(time)) {
            this.time = time;
            sharedPreferences.edit().putString("time", time).commit();
        }
    }

    public String getOrderNumber() {
        if (StringUtils.isBlank(orderNumber)) {
            orderNumber = sharedPreferences.getString("orderNumber", "");
        }
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        // Loads through getOrderNumber before comparing, like setOrderCode.
        if (!getOrderNumber().equals(orderNumber)) {
            this.orderNumber = orderNumber;
            sharedPreferences.edit().putString("orderNumber", orderNumber).commit();
        }
    }

    public int getOrdType() {
        if (ordType == -1) {
            ordType = sharedPreferences.getInt("ordType", 0);
        }
        return ordType;
    }

    public void setOrdType(int ordType) {
        if (this.ordType != ordType) {
            this.ordType = ordType;
            sharedPreferences.edit().putInt("ordType", ordType).commit();
        }
    }
}
