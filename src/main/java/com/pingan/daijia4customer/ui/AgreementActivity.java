/*
 * Loads a single web page into a WebView and puts the title extra in the title bar, which needs
 * the layout's R.id.center view to appear.
 */
package com.pingan.daijia4customer.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.ui.base.BaseActivity;

/**
 * 网页展示界面：协议、说明等页面，extra "title" 为标题，"contantUrl" 为地址
 */
public class AgreementActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agreement);
		setTitle(getIntent().getStringExtra("title"));
		WebView webView = (WebView) findViewById(R.id.wv_agreement);
		// JavaScript is on so pages that rely on scripts work.
		webView.getSettings().setJavaScriptEnabled(true);
		// Setting a WebViewClient keeps link clicks inside this WebView instead of handing them to
		// an external browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("contantUrl"));
	}
}
