/*
 * Connects to the RongIM chat service with a token. Once connected, it sets the local user's
 * profile from the stored login and name, marks App.rongIsConnect, and opens a private chat with
 * the given driver code. The connection-failure callbacks do nothing.
 */
package com.pingan.daijia4customer.util;

import android.content.Context;

import com.pingan.daijia4customer.App;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

public class ConnectRongYunUtil {
	public static void imConnect(String token, final String driverCode, final Context context) {
		RongIM.connect(token, new RongIMClient.ConnectCallback() {
			@Override
			public void onSuccess(String s) {
				try {
					RongIM.getInstance().setCurrentUserInfo(
							new UserInfo(UserInfoUtil.getInstance().getLogin(), UserInfoUtil
									.getInstance().getUserName(), null));
					RongIM.getInstance().setMessageAttachedUserInfo(true);
					App.rongIsConnect = true;
					startChat(driverCode, context);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {

			}

			@Override
			public void onTokenIncorrect() {

			}

		});
	}

	public static void startChat(String driverCode, Context context) {
		// The provider returns null for every id, so no profile data is supplied for other chat
		// users.
		RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
			@Override
			public UserInfo getUserInfo(String s) {
				return null;
			}
		}, true);
		// The target id is the driver code and the chat title is fixed.
		RongIM.getInstance().startPrivateChat(context, driverCode, "聊天");
	}
}
