// Stand-in for Umeng social share's CircleShareContent: what is shared to WeChat Moments.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.SimpleShareContent;

public class CircleShareContent extends SimpleShareContent {
}
