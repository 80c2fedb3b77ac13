// Stand-in for Umeng social share's QZoneShareContent: what is shared to QZone.
package com.umeng.socialize.media;

public class QZoneShareContent extends SimpleShareContent {
}
