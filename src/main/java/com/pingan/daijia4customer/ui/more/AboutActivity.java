/*
 * Shows a static about screen by inflating its layout and setting the title after the base
 * activity's own creation runs.
 */
package com.pingan.daijia4customer.ui.more;

import android.os.Bundle;

import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.ui.base.BaseActivity;

/**
 * 类描述：关于
 */
public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_about);
		setTitle("关于");
	}
}
