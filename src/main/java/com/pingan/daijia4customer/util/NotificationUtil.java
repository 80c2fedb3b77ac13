/*
 * Builds and posts status-bar notifications for new messages, using one static Notification and a
 * NotificationManager fetched on first use, both shared across calls. sendNotify fills the common
 * fields through initNotify, picks the text by message type and posts with id 0, opening
 * MessageActivity on tap. initIMNotification fills the same fields itself and posts with id 2,
 * using an Intent built from the given action and URI. Each post reuses the same object, so a new
 * call replaces the earlier notification with the same id.
 */
package com.pingan.daijia4customer.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;

import com.pingan.daijia4customer.App;
import com.pingan.daijia4customer.ui.personal.MessageActivity;

public class NotificationUtil {
	/**
	 * 优惠券消息
	 */
	public static final int MESSAGE_TYPE_COUPON = 1;
	/**
	 * 反馈消息
	 */
	public static final int MESSAGE_TYPE_FEEDBACK = 2;
	/**
	 * 订单消息
	 */
	public static final int MESSAGE_TYPE_ORDER = 3;
	/**
	 * h5消息
	 */
	public static final int MESSAGE_TYPE_H5 = 4;

	
	private static NotificationManager notificationManager;

	/**
	 * Shared by both posting methods; fields set by one call stay until the next call overwrites
	 * them.
	 */
	private static Notification notification;
	static {
		notification = new Notification();
	}
 
	/**
	 * 通知 初始化
	 */
	public static void initNotify(Context context, int iconId, int messageType) {

		if (notification == null) {
			notification = new Notification();
		}

		notification.icon = iconId;

		notification.tickerText = "您有新的消息";
		// 设置显示的时间
		notification.when = System.currentTimeMillis();
		// 设置振动（以1/1000秒为单位）
		long[] vibrate = {0,150, 150, 200};
		// The pattern reads as delay, on, off, on in milliseconds: start at once, vibrate 150,
		// pause 150, then vibrate 200.
		notification.vibrate = vibrate;
		// 设置声音
		notification.sound = RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		// 设置通知的Flag属性
		notification.flags = Notification.FLAG_AUTO_CANCEL;
	}

	/**
	 * 显示通知
	 * 
	 * @param ctx
	 */
	public static void initIMNotification(Context ctx, int iconId, String action, Uri extra) {
		if (notification == null) {
			notification = new Notification();
		}

		if (null == notificationManager) {

			notificationManager = (NotificationManager) ctx
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}

		notification.icon = iconId;
		
		notification.tickerText = "平安代驾";
		// 设置显示的时间
		notification.when = System.currentTimeMillis();
		String contentText = "您有新的消息";
		// 设置振动（以1/1000秒为单位）
		long[] vibrate = { 0,150, 150, 200 };
		notification.vibrate = vibrate;
		// 设置声音
		notification.sound = RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		// 设置通知的Flag属性
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		// 设置状态栏下方显示内容及点击事件
		Intent it = new Intent(action, extra);
		// The PendingIntent is created from App.curActivity rather than ctx, so a current activity
		// must be set. FLAG_UPDATE_CURRENT replaces the extras of a matching PendingIntent that
		// already exists.
		PendingIntent pIntent = PendingIntent.getActivity(App.curActivity, 0, it,
				PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(ctx, notification.tickerText, contentText,
				pIntent);
		// Id 2 keeps these apart from sendNotify's id 0, so each kind replaces only its own
		// earlier notification.
		notificationManager.notify(2, notification);

	}
	/**
	 * 显示通知
	 * 
	 * @param ctx
	 */
	public static void sendNotify(Context ctx, int iconId, int messageType) {
		initNotify(ctx,iconId, messageType);
		if (null == notificationManager) {
			notificationManager = (NotificationManager) ctx
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		String contentTitle = "平安代驾";
		String contentText = "";
		// An unknown type leaves the text empty; the title stays fixed.
		switch (messageType) {
		case MESSAGE_TYPE_COUPON:
			contentText = "您有一条新的优惠券消息";
			break;
		case MESSAGE_TYPE_FEEDBACK:
			contentText = "您有一条新的反馈消息";
			break;
		case MESSAGE_TYPE_ORDER:
			contentText = "您有一条新的订单消息";
			break;
		case MESSAGE_TYPE_H5:
			contentText = "您有新的消息";
			break;

		default:
			break;
		}
		// 设置状态栏下方显示内容及点击事件
		Intent it = new Intent(ctx, MessageActivity.class);
		// Flags 0 return any existing matching PendingIntent unchanged. This Intent has no extras,
		// so nothing is lost.
		PendingIntent pIntent = PendingIntent.getActivity(App.curActivity, 0, it,0);
        notification.setLatestEventInfo(ctx, contentTitle, contentText, pIntent);

		notificationManager.notify(0, notification);

	}
}
