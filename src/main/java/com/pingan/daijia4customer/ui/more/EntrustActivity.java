/*
 * Shows the driver cooperation agreement, whose text lives entirely in the layout; onCreate only
 * sets that layout and the screen title.
 */
package com.pingan.daijia4customer.ui.more;

import android.os.Bundle;

import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.ui.base.BaseActivity;

/**
 * 代驾员合作协议：静态页面，内容来自布局
 */
public class EntrustActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_entrust);
		setTitle("代驾员合作协议");
	}
}
