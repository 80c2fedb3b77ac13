// Stand-in for Umeng social share's QZoneSsoHandler: QZone sign-on with the app's QZone id and key.
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler extends UMSsoHandler {
    public QZoneSsoHandler(Activity activity, String appId, String appKey) {
    }
}
