// Stand-in for Umeng social share's UMSsoHandler: a share platform's sign-on handler.
package com.umeng.socialize.sso;

public abstract class UMSsoHandler {
    private boolean added;

    public void addToSocialSDK() {
        added = true;
    }
}
