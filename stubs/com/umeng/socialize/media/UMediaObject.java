// Stand-in for Umeng social share's UMediaObject: anything a share service can share.
package com.umeng.socialize.media;

public interface UMediaObject {
}
