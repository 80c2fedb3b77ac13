// Stand-in for Umeng social share's TencentWBSsoHandler: Tencent Weibo sign-on.
package com.umeng.socialize.sso;

public class TencentWBSsoHandler extends UMSsoHandler {
}
