// Stand-in for Umeng social share's UMImage: a picture to share, here an app resource.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage implements UMediaObject {
    private final int resId;

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }
}
