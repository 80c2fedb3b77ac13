// Stand-in for the Alipay SDK's PayTask. Billing: there is no Alipay here, so a payment answers as
// one the user cancelled; only a test's own call (setNextResultForTest) may give another result.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static final String CANCELLED = "resultStatus={6001};memo={用户中途取消};result={}";
    private static String nextResult;

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo) {
        synchronized (PayTask.class) {
            String result = nextResult != null ? nextResult : CANCELLED;
            nextResult = null;
            return result;
        }
    }

    /** Test-only: the result the next pay() returns, e.g. "resultStatus={9000};memo={};result={...}". */
    public static synchronized void setNextResultForTest(String result) {
        nextResult = result;
    }
}
