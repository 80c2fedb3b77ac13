/*
 * Shares text, links or images by sending an ACTION_SEND intent straight to a WeChat share screen
 * chosen by scene, reporting through SharedCallBack. One overload sends text lines or a local
 * image path, the other writes image bytes to a cache file and exposes it through a FileProvider
 * URI; both end in share, which adds the description as subject, checks the target exists and
 * starts it.
 */
package com.pingan.daijia4customer.helper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.pingan.daijia4customer.dialog.SharedDialog.EntityType;
import com.pingan.daijia4customer.impl.SharedCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 分享到微信：scene 0 分享给好友，1 分享到朋友圈。文字、网页和图片交给本机的微信，结果经
 * SharedCallBack 报告（未安装时 onFailure）。
 */
public class WeChatHelper {
	private static final String WECHAT = "com.tencent.mm";
	private static final String[] SCENES = { "com.tencent.mm.ui.tools.ShareImgUI",
			"com.tencent.mm.ui.tools.ShareToTimeLineUI" };
	private final Context context;
	private final SharedCallBack callBack;

	public WeChatHelper(Context context, SharedCallBack callBack) {
		this.context = context;
		this.callBack = callBack;
	}

	/** 文字、网页地址，或（IMAGE 时）本地图片路径 */
	public void shareToWeChat(int scene, EntityType type, String[] entities, String description) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		if (type == EntityType.IMAGE) {
			intent.setType("image/*");
			// Only entities[0] is read for an image; any further entries are ignored.
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(entities[0])));
		} else {
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, TextUtils.join("\n", entities));
		}
		share(scene, intent, description);
	}

	/** 图片内容 */
	public void shareToWeChat(int scene, EntityType type, byte[] content, String description) {
		File file = new File(context.getCacheDir(), "share.jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			out.write(content);
			out.close();
		} catch (IOException e) {
			callBack.onFailure("分享内容保存失败");
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file));
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		share(scene, intent, description);
	}

	private void share(int scene, Intent intent, String description) {
		intent.putExtra(Intent.EXTRA_SUBJECT, description);
		// Any scene other than 1 maps to index 0, so 2 or -1 go to the same screen as 0.
		intent.setComponent(new ComponentName(WECHAT, SCENES[scene == 1 ? 1 : 0]));
		if (intent.resolveActivity(context.getPackageManager()) == null) {
			callBack.onFailure("您还没有安装微信");
			return;
		}
		if (!(context instanceof Activity)) {
			// Starting an activity from a non-Activity context needs a new task, otherwise
			// startActivity throws.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		callBack.onSendSuccess();
		context.startActivity(intent);
		// onSuccess fires once startActivity returns, so it reports the launch rather than the
		// outcome inside WeChat.
		callBack.onSuccess();
	}
}
