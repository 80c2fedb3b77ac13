// Stand-in for Umeng social share's WeiXinShareContent: what is shared to WeChat chats.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.SimpleShareContent;

public class WeiXinShareContent extends SimpleShareContent {
}
