/*
 * Shows one system message: when the screen is created, it reads the launching intent's "title"
 * and "detail" extras once and puts them in the screen title and the single text view.
 */
package com.pingan.daijia4customer;

import android.os.Bundle;
import android.widget.TextView;

import com.pingan.daijia4customer.ui.base.BaseActivity;

/**
 * 系统消息详情：extra "title" 为标题，"detail" 为内容
 */
public class SystemMessageDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_message_detail);
		setTitle(getIntent().getStringExtra("title"));
		((TextView) findViewById(R.id.tv_message_detail)).setText(getIntent().getStringExtra("detail"));
	}
}
