// Stand-in for the old WeChat SDK's WXAPIFactory. Billing: there is no WeChat client here, so
// sendReq answers false (not sent, unpaid); only a test's own call (setClientForTest) changes that.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
    private static boolean clientForTest;

    public static IWXAPI createWXAPI(Context context, final String appId) {
        return new IWXAPI() {
            private String registeredAppId = appId;

            @Override
            public boolean registerApp(String id) {
                registeredAppId = id;
                return true;
            }

            @Override
            public boolean sendReq(PayReq req) {
                return clientForTest && registeredAppId != null && registeredAppId.equals(req.appId);
            }
        };
    }

    /** Test-only: whether a WeChat client takes the requests sent. */
    public static void setClientForTest(boolean present) {
        clientForTest = present;
    }
}
