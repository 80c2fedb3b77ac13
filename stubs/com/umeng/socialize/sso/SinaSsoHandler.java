// Stand-in for Umeng social share's SinaSsoHandler: Sina Weibo sign-on.
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
}
