// Stand-in for Umeng social share's UMSocialService: keeps what is to be shared; there are no share
// platforms here, so openShare only counts the share panel as opened.
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.UMediaObject;

import java.util.ArrayList;
import java.util.List;

public class UMSocialService {
    private final SocializeConfig config = new SocializeConfig();
    private final List<UMediaObject> shareMedia = new ArrayList<UMediaObject>();
    private String shareContent;
    private int openCount;

    public void setShareContent(String content) {
        shareContent = content;
    }

    public void setShareMedia(UMediaObject media) {
        shareMedia.add(media);
    }

    public SocializeConfig getConfig() {
        return config;
    }

    public void openShare(Activity activity, boolean forceStaticSSO) {
        openCount++;
    }

    public String getShareContent() {
        return shareContent;
    }

    public List<UMediaObject> getShareMedia() {
        return shareMedia;
    }

    public int getOpenCount() {
        return openCount;
    }
}
