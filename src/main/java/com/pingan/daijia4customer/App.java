/*
 * Sets up process-wide services once, when the process starts, and keeps them in static fields.
 * onCreate runs in a fixed order: it stores the application context and registers the crash
 * handler, then sets up the preference store before the user, order and other info helpers, then
 * toasts and prices. After that it builds the Volley queue, both image loaders and the voice
 * storage bucket. Nothing in this class writes the location, address, push or chat fields, so they
 * stay at null or false until other code sets them. A lifecycle callback keeps curActivity
 * pointing at the most recently resumed screen.
 */
package com.pingan.daijia4customer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.sdk.android.oss.OSSService;
import com.alibaba.sdk.android.oss.OSSServiceProvider;
import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pingan.daijia4customer.data.PriceManger;
import com.pingan.daijia4customer.util.BitmapCache;
import com.pingan.daijia4customer.util.OrderInfoUtil;
import com.pingan.daijia4customer.util.OtherInfoUtil;
import com.pingan.daijia4customer.util.SpfsUtil;
import com.pingan.daijia4customer.util.ToastUtils;
import com.pingan.daijia4customer.util.UserInfoUtil;

/**
 * 应用入口：初始化存储、提示、价格表、图片加载和各 SDK，并保存全局状态。
 * curActivity is the last resumed screen; it is cleared only when that screen is destroyed, so a
 * push that arrives while the app is in the background still has a screen to start from.
 */
public class App extends Application {

    /**
     * Set at the start of onCreate; getContext returns null if it is called before then.
     */
    private static Context context;

    public static RequestQueue sQueue;
    public static ImageLoader volleyImageLoader;
    public static Activity curActivity;

    public static LatLng waitLatLng;
    public static LatLng myLatLng;
    public static String waitAddr;
    public static String myAddr;
    public static ReverseGeoCodeResult waitResult;
    public static BDLocation myLocation;

    public static boolean pushReceiver;
    public static boolean pushDriving;
    public static boolean pushOrderPay;
    public static boolean isReceivePush;
    public static boolean isRefreshPrice;

    public static String rongToken;
    public static boolean rongIsConnect;

    /** 语音文件上传 */
    public static OSSService ossService;
    public static OSSBucket sampleBucket;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // Registered first so that the handler is already in place while everything below
        // initialises.
        PinganUncaughtExceptionHandler.registerAppExceptionHandler();
        // The info utils' constructors read SpfsUtil before their context is set.
        SpfsUtil.init(context);
        UserInfoUtil.init(context);
        OrderInfoUtil.init(context);
        OtherInfoUtil.init(context);
        ToastUtils.init(context, BuildConfig.DEBUG);
        PriceManger.init();

        sQueue = Volley.newRequestQueue(context);
        // Volley image loader built on the shared request queue, with BitmapCache's memory cache
        // holding decoded bitmaps.
        volleyImageLoader = new ImageLoader(sQueue, BitmapCache.imgCache);
        // A second, separate image loader with its default configuration; its singleton has to be
        // initialised here before any screen asks it to display an image.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(
                ImageLoaderConfiguration.createDefault(context));
        ossService = OSSServiceProvider.getService();
        ossService.setApplicationContext(context);
        sampleBucket = ossService.getOssBucket("voice-bucket");

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                curActivity = activity;
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Clears the field only when the destroyed screen is the tracked one, so a late
                // destroy of an older screen cannot wipe out a newer resumed screen.
                if (curActivity == activity) {
                    curActivity = null;
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }
}
