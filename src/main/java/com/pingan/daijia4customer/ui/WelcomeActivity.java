/*
 * Shows a start button; tapping it saves the current version under key "version", opens
 * Location3Activity and finishes this screen.
 */
package com.pingan.daijia4customer.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.ui.map.Location3Activity;
import com.pingan.daijia4customer.util.CheckUtils;
import com.pingan.daijia4customer.util.PreferencesUtils;

/**
 * 欢迎界面：首次使用（或升级后）显示，记下当前版本后进入主界面
 */
public class WelcomeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		findViewById(R.id.btn_welcome_start).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// FirstActivity compares this with CheckUtils.getVersion() to skip this page next time.
				PreferencesUtils.putString(getApplicationContext(), "version", CheckUtils.getVersion());
				startActivity(new Intent(getApplicationContext(), Location3Activity.class));
				// Finishing removes this screen from the back stack, so Back from the next screen
				// does not return here.
				finish();
			}
		});
	}
}
