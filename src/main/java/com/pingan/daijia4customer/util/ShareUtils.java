/*
 * Configures the Umeng share panel for one item (title, text, link and app icon) across QQ, QZone,
 * Tencent Weibo, Sina Weibo, WeChat friends and WeChat Moments. share registers each platform
 * handler and sets per-platform content on the controller. It then opens the panel at once or,
 * when a view was passed to the constructor, makes that view's click open it. Both constructors
 * fetch the controller with the same fixed descriptor.
 */
package com.pingan.daijia4customer.util;

import android.app.Activity;
import android.view.View;

import com.pingan.daijia4customer.R;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class ShareUtils {
    /**
     * The QQ pair goes to the QQ and QZone handlers; the WeChat pair goes to both WeChat handlers.
     */
    private String qqKey = "YOUR_QQ_APP_KEY";
    private String qqId = "YOUR_QQ_APP_ID";

    private String wxKey = "YOUR_WX_APP_SECRET";
    private String wxId = "YOUR_WX_APP_ID";
    private Activity context;
    /**
     * Optional; when non-null, share attaches a click listener instead of opening the panel.
     */
    private View view;

    public UMSocialService getmController() {
        return mController;
    }

    /**
     * Obtained in both constructors and exposed through getmController.
     */
    private final UMSocialService mController;

    public ShareUtils(Activity context) {
        this.context = context;
        mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    }

    public ShareUtils(Activity context, View view) {
        this.context = context;
        this.view = view;
        mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    }

    public void share(String title, String content, String url) {
        mController.setShareContent(content);
        // Generic text and icon are set first; the platform-specific content objects below are
        // added after them.
        mController.setShareMedia(getUMImage());
        //分享到QQ和QQ空间
        String packageName = "com.tencent.mobileqq";
        QQShareContent qqShareContent = getQQShareContent(title, content, url);
        mController.setShareMedia(qqShareContent);
        // QQ content is always set, but QZone content and its handler are registered only when the
        // QQ package is installed.
        if (Util.isApkInstalled(context, packageName)) { //判断是否安装了QQ
            QZoneShareContent qzone = getQzoneShareContent(title, content, url);
            mController.setShareMedia(qzone);
        }

        SocializeConfig config = mController.getConfig();
        // Registers SSO handlers for Tencent Weibo and Sina on the controller's config.
        config.setSsoHandler(new TencentWBSsoHandler());
        config.setSsoHandler(new SinaSsoHandler());

        // 添加微信平台
        UMWXHandler wxHandler = new UMWXHandler(context, wxId, wxKey);
        wxHandler.addToSocialSDK();
        // 设置微信好友分享内容
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        // 设置分享文字
        weixinContent.setShareContent(content);
        // 设置title
        weixinContent.setTitle(title);
        // 设置分享内容跳转URL
        weixinContent.setTargetUrl(url);
        // 设置分享图片
        weixinContent.setShareImage(new UMImage(context, R.drawable.ic_launcher2));
        // WeChat friends content uses the ic_launcher2 drawable, while the other platforms use
        // ic_launcher through getUMImage.
        mController.setShareMedia(weixinContent);

        // 添加微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(context, wxId, wxKey);
        // 设置微信朋友圈分享内容
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent(content);
        //设置朋友圈title
        circleMedia.setTitle(title);
        circleMedia.setShareImage(getUMImage());
        circleMedia.setTargetUrl(url);
        mController.setShareMedia(circleMedia);
        // setToCircle(true) points this second handler at Moments and is set before addToSocialSDK
        // registers it.
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();

        // With a view, the panel opens on each later click using the content configured now;
        // without one it opens immediately.
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mController.openShare(context, false);
                }
            });
        } else {
            openShare();
        }

    }

    private QZoneShareContent getQzoneShareContent(String title, String content, String url) {
        // Building the content also registers the QZone SSO handler.
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(context, qqId, qqKey);
        qZoneSsoHandler.addToSocialSDK();

        QZoneShareContent qzone = new QZoneShareContent();
        qzone.setShareContent(content);
        qzone.setTargetUrl(url);
        qzone.setTitle(title);
        qzone.setShareImage(getUMImage());
        return qzone;
    }

    private QQShareContent getQQShareContent(String title, String content, String url) {
        // Building the content also registers the QQ SSO handler.
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(context, qqId, qqKey);
        qqSsoHandler.addToSocialSDK();
        //设置qq分享内容
        QQShareContent qqShareContent = new QQShareContent();

        qqShareContent.setShareContent(content);
        qqShareContent.setTitle(title);
        qqShareContent.setShareImage(getUMImage());
        qqShareContent.setTargetUrl(url);
        return qqShareContent;
    }

    private UMImage getUMImage() {
        // Builds a new UMImage from the ic_launcher drawable on each call.
        return new UMImage(context, R.drawable.ic_launcher);
    }

    /**
     * Opens the panel with whatever content the controller holds, so share should have run first.
     */
    public void openShare() {
        mController.openShare(context, false);
    }
}
