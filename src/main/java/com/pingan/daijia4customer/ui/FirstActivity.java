/*
 * Launch screen that saves the screen size in preferences, starts the push SDK and, after a
 * 3-second delay, opens the next screen and finishes. It opens WelcomeActivity when the stored
 * "version" differs from CheckUtils.getVersion(), and Location3Activity otherwise. On the second
 * path it also sets order status 100, requests the user info for the stored login and forwards any
 * "status" bundle it was launched with. If it is not the root of its task, it finishes at once and
 * does nothing else.
 */
package com.pingan.daijia4customer.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.igexin.sdk.PushManager;
import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.request.RequestUtil;
import com.pingan.daijia4customer.ui.map.Location3Activity;
import com.pingan.daijia4customer.util.CheckUtils;
import com.pingan.daijia4customer.util.DeviceUtil;
import com.pingan.daijia4customer.util.OrderInfoUtil;
import com.pingan.daijia4customer.util.PreferencesUtils;
import com.pingan.daijia4customer.util.UserInfoUtil;

import java.util.Timer;
import java.util.TimerTask;

public class FirstActivity extends Activity {
	
	private boolean isFirstUse;
	
	
	@SuppressWarnings("static-access")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_first);
		if (!isTaskRoot()) { 
			finish();
		} else {
			PreferencesUtils.putInt(getApplicationContext(), "width", DeviceUtil.getScreenWidth(FirstActivity.this));
			PreferencesUtils.putInt(getApplicationContext(), "height", DeviceUtil.getScreenHeight(FirstActivity.this));
			// The Timer runs run() on its own background thread, not the UI thread, and the next
			// screen is started from there.
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {

				@SuppressWarnings("static-access")
				@Override
				public void run() {
					String version = PreferencesUtils.getString(getApplicationContext(), "version");
					// A missing stored version, or one that differs from the current one, counts
					// as first use.
					if(CheckUtils.getVersion().equals(version)) {
						//判断是否是首次登录,如果是首次登录则跳转到欢迎界面，否则直接跳到主界面
						isFirstUse = false;
					} else {
						isFirstUse = true;
					}
					if (isFirstUse) {
						startActivity(new Intent(getApplicationContext(), WelcomeActivity.class));
					} else {
						Intent toLoc = new Intent(getApplicationContext(), Location3Activity.class);
						OrderInfoUtil.getInstance().setStatus(100);
						RequestUtil.getUserInfo(UserInfoUtil.getInstance().getLogin());
						// A "status" bundle from the launching intent is passed on unchanged, and
						// only when one is present.
						if(getIntent().getBundleExtra("status") != null) {
							toLoc.putExtra("status", getIntent()
									.getBundleExtra("status"));
						}
						startActivity(toLoc);
					}
					// finish runs on both paths, so this screen does not stay on the back stack.
					finish();
				}
			}, 3000);
			PushManager.getInstance().initialize(this.getApplicationContext());
			
		}
	}



}
