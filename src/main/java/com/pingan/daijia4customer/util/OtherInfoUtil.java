/*
 * Holds miscellaneous client data (search history, price text and its version number, two "new"
 * flags and a phone list) in the same SpfsUtil preferences file, using the same
 * lazy-load-and-cache pattern as OrderInfoUtil. init must run before getInstance returns a usable
 * object. Getters read storage only while their field still has its starting value. Setters commit
 * synchronously and only when the value changes.
 */
package com.pingan.daijia4customer.util;

import android.content.Context;
import android.content.SharedPreferences;

public class OtherInfoUtil {
    private static Context mContext;
    private static OtherInfoUtil instance;
    private SharedPreferences sharedPreferences;
    private String searchHistory = "";
    private String price = "";
    /**
     * -1 is both the "not loaded" marker and the default for an absent key, so with no stored
     * version every call rereads storage and returns -1.
     */
    private int priceVersion = -1;
    /**
     * Starts false; getHasNew keeps reading storage while it is false and stops once it has seen
     * true. hasNewIM below works the same way.
     */
    private boolean hasNew;
    private String phones = "";
    private boolean hasNewIM;

    private OtherInfoUtil() {
        getSharedPreferences();
    }

    public static void init(Context context) {
        mContext = context;
        instance = new OtherInfoUtil();
    }

    public static OtherInfoUtil getInstance() {
        return instance;
    }

    /**
     * Same on-demand SpfsUtil setup as OrderInfoUtil; mContext must be non-null if SpfsUtil is not
     * yet open.
     */
    private SharedPreferences getSharedPreferences() {
        if (SpfsUtil.getSharedPreferences() == null) {
            SpfsUtil.init(mContext);
        }
        sharedPreferences = SpfsUtil.getSharedPreferences();
        return sharedPreferences;
    }

    public String getSearchHistory() {
        if (StringUtils.isBlank(searchHistory)) {
            searchHistory = sharedPreferences.getString("searchHistory", "");
        }
        return searchHistory;
    }

    public void setSearchHistory(String searchHistory) {
        // Loads the stored history before comparing, so re-saving identical history writes
        // nothing.
        if (!getSearchHistory().equals(searchHistory)) {
            this.searchHistory = searchHistory;
            sharedPreferences.edit().putString("searchHistory", searchHistory).commit();
        }
    }

    public String getPrice() {
        if (StringUtils.isBlank(price)) {
            price = sharedPreferences.getString("price", "");
        }
        return price;
    }

    public void setPrice(String price) {
        if (!this.price.equals(price)) {
            this.price = price;
            sharedPreferences.edit().putString("price", price).commit();
        }
    }

    public int getPriceVersion() {
        if (priceVersion == -1) {
            priceVersion = sharedPreferences.getInt("priceVersion", -1);
        }
        return priceVersion;
    }

    public void setPriceVersion(int priceVersion) {
        if (this.priceVersion != priceVersion) {
            this.priceVersion = priceVersion;
            sharedPreferences.edit().putInt("priceVersion", priceVersion).commit();
        }
    }

    public boolean getHasNew() {
        // Once true is cached, later reads return true until setHasNew(false) changes the field.
        if (!hasNew) {
            hasNew = sharedPreferences.getBoolean("hasNew", false);
        }
        return hasNew;
    }

    public void setHasNew(boolean hasNew) {
        if (this.hasNew != hasNew) {
            this.hasNew = hasNew;
            sharedPreferences.edit().putBoolean("hasNew", hasNew).commit();
        }
    }

    public String getPhones() {
        if (StringUtils.isBlank(phones)) {
            phones = sharedPreferences.getString("phones", "");
        }
        return phones;
    }

    public void setPhones(String phones) {
        if (!this.phones.equals(phones)) {
            this.phones = phones;
            sharedPreferences.edit().putString("phones", phones).commit();
        }
    }

    public boolean getHasNewIM() {
        if (!hasNewIM) {
            hasNewIM = sharedPreferences.getBoolean("hasNewIM", false);
        }
        return hasNewIM;
    }

    public void setHasNewIM(boolean hasNewIM) {
        if (this.hasNewIM != hasNewIM) {
            this.hasNewIM = hasNewIM;
            sharedPreferences.edit().putBoolean("hasNewIM", hasNewIM).commit();
        }
    }
}
