// Stand-in for Umeng social share's QQShareContent: what is shared to QQ.
package com.umeng.socialize.media;

public class QQShareContent extends SimpleShareContent {
}
