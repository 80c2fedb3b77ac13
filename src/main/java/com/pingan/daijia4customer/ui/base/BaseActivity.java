package com.pingan.daijia4customer.ui.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pingan.daijia4customer.R;
import com.umeng.analytics.MobclickAgent;

/**
 * Base for screens with the common title bar: R.id.left (and its iv_back_button) goes back,
 * R.id.center holds the title, R.id.tv_info / R.id.iv_image are the optional right controls.
 * Reports pause and resume to Umeng.
 */
public class BaseActivity extends Activity {

	protected Context mContext;
	/** true from onResume to onPause */
	protected boolean inCurrentPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
	}

	@Override
	protected void onStart() {
		super.onStart();
		View left = findViewById(R.id.left);
		if (left != null) {
			left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackClick(v);
				}
			});
		}
	}

	/**
	 * Registers a receiver for this app's own broadcasts: not exported from Android 13 on; before
	 * that, a sender must hold the app's NONE_EXTERNAL signature permission (see the manifest).
	 */
	protected void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter, getPackageName() + ".permission.NONE_EXTERNAL", null);
		}
	}

	/** 返回：布局中 iv_back_button 的 onClick */
	public void onBackClick(View v) {
		finish();
	}

	/** 设置标题 */
	public void setTitle(String title) {
		TextView center = (TextView) findViewById(R.id.center);
		if (center != null) {
			center.setText(title);
		}
	}

	/** 显示右边文字按钮 */
	public void showRightBtn(String text) {
		TextView info = (TextView) findViewById(R.id.tv_info);
		if (info != null) {
			info.setText(text);
			info.setVisibility(View.VISIBLE);
		}
	}

	/** 显示右边图片按钮 */
	public void showRightIv(int resId) {
		ImageView image = (ImageView) findViewById(R.id.iv_image);
		if (image != null) {
			image.setImageResource(resId);
			image.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
		inCurrentPage = true;
	}

	@Override
	protected void onPause() {
		inCurrentPage = false;
		MobclickAgent.onPause(this);
		super.onPause();
	}
}
