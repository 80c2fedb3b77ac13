// Stand-in for Umeng social share's UMQQSsoHandler: QQ sign-on with the app's QQ id and key.
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {
    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
    }
}
