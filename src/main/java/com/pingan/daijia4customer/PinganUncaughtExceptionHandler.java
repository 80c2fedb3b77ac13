/*
 * Installs a process-wide handler for uncaught exceptions that logs the throwable, appends it to a
 * log file, reports it through MobclickAgent and then ends the process.
 */
package com.pingan.daijia4customer;

import com.pingan.util.FileUtil;
import com.pingan.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

/** 全局异常捕获器。 */
public class PinganUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Private so that registerAppExceptionHandler is the only way an instance is created.
     */
    private PinganUncaughtExceptionHandler() {}

    /** 注册应用的全局异常监听器。 */
    public static void registerAppExceptionHandler() {
        Thread.setDefaultUncaughtExceptionHandler(new PinganUncaughtExceptionHandler());
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        System.out.println("uncaughtException");
        defaultAction(ex);
    }

    public static void defaultAction(Throwable ex) {
        LogUtils.E("error", ex.getMessage());
        FileUtil.appendErrorLog(ex, "pinganCustomerLog");
        // onKillProcess runs before System.exit so analytics data is saved while the process still
        // lives; callers of defaultAction should expect the process to end.
        MobclickAgent.reportError(App.getContext(), ex);
        MobclickAgent.onKillProcess(App.getContext());
        ex.printStackTrace();
        System.exit(-1);
    }
}
