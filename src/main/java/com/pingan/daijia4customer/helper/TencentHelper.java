/*
 * Shares text or an image by handing an ACTION_SEND intent to the installed QQ or QQ-space app,
 * reporting through SharedCallBack. Text entities are joined one per line; image bytes are first
 * written to a cache file and exposed through a FileProvider URI. share pins the intent to the
 * target package and fails with a message if the app is absent or the image could not be saved.
 */
package com.pingan.daijia4customer.helper;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.pingan.daijia4customer.impl.SharedCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 分享到 QQ 好友 / QQ 空间：把文字或图片交给本机的 QQ / QQ 空间应用，结果经 SharedCallBack 报告
 * （未安装时 onFailure）。
 */
public class TencentHelper {
	private static final String QQ = "com.tencent.mobileqq";
	private static final String QZONE = "com.qzone";
	private final Activity activity;
	private final SharedCallBack callBack;

	public TencentHelper(Activity activity, SharedCallBack callBack) {
		this.activity = activity;
		this.callBack = callBack;
	}

	public void shareToQQ(String[] entities) {
		share(QQ, "QQ", textIntent(entities));
	}

	public void shareToQQ(byte[] content) {
		share(QQ, "QQ", imageIntent(content));
	}

	public void shareToQzone(String[] entities) {
		share(QZONE, "QQ空间", textIntent(entities));
	}

	public void shareToQzone(byte[] content) {
		share(QZONE, "QQ空间", imageIntent(content));
	}

	private Intent textIntent(String[] entities) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, TextUtils.join("\n", entities));
		return intent;
	}

	private Intent imageIntent(byte[] content) {
		// Every image share writes to the same share.jpg, so each call overwrites the previous
		// image.
		File file = new File(activity.getCacheDir(), "share.jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			out.write(content);
			out.close();
		} catch (IOException e) {
			return null;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		// The authority is the package name plus .fileprovider, which must match a FileProvider
		// declared for this app or getUriForFile throws.
		intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file));
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		return intent;
	}

	private void share(String packageName, String appName, Intent intent) {
		if (intent == null) {
			callBack.onFailure("分享内容保存失败");
			return;
		}
		intent.setPackage(packageName);
		if (intent.resolveActivity(activity.getPackageManager()) == null) {
			callBack.onFailure("您还没有安装" + appName);
			return;
		}
		// onSuccess comes right after startActivity returns, so it reports the launch, not the
		// outcome inside QQ.
		callBack.onSendSuccess();
		activity.startActivity(intent);
		callBack.onSuccess();
	}
}
