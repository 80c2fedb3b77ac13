/*
 * Shows a payment web page in a WebView with JavaScript enabled and reacts to the result the page
 * reports through the "jdPay" JavaScript object. The intent's "type" picks order payment or
 * recharge, "choice" picks one of two order payment endpoints, and "param" becomes the message
 * query value. The page calls clickOnAndroid with "success", "fail" or "isPaid". The handler then
 * runs on the main thread, where it opens the order detail, returns result 99 for a recharge or
 * shows a toast, and finishes.
 */
package com.pingan.daijia4customer.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.bean.order.OrderBean;
import com.pingan.daijia4customer.constant.Constant;
import com.pingan.daijia4customer.ui.base.BaseActivity;
import com.pingan.daijia4customer.ui.order.OrderDetailActivity;
import com.pingan.daijia4customer.ui.order.OrderPayActivity;
import com.pingan.daijia4customer.util.ToastUtils;
import com.pingan.daijia4customer.util.UserInfoUtil;
import com.pingan.data.DriverType;

public class H5JdpayActivity extends BaseActivity {

	public static final int FROM_ORDER_PAY = 1;
	public static final int FROM_RECHARGE = 2;
	
	/**
	 * type is static and shared by every instance, so a newer instance overwrites the value an
	 * older one's page callback reads.
	 */
	public static int type = 0;
	private int choice = 0;
	private String payUrl = "";
	private WebView wv_content;
	String url = "";
	String ms = "";
	ProgressBar progressBar;
	private OrderBean orderInfo = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.activity_h5_jdpay);
		setTitle("京东支付");

		Intent intent = getIntent();
		type = intent.getIntExtra("type", 0);
		choice = intent.getIntExtra("choice", 0);
		// choice 0 selects Constant.payOrder4JD and choice 1 selects Constant.businessJdpay. Any
		// other value keeps payUrl as the empty string.
		if(choice == 0) {
			this.payUrl = Constant.payOrder4JD;
		} else if(choice == 1) {
			this.payUrl = Constant.businessJdpay;
		}
		
		
		this.orderInfo = (OrderBean) intent.getSerializableExtra("orderInfo");
		
		
		// For example, type 2 with param "abc" loads Constant.reCharge4JD + "?message=abc", and
		// choice is not used on that path.
		if (type == FROM_ORDER_PAY) {
			url = payUrl + "?message=" + intent.getStringExtra("param");
		} else if (type == FROM_RECHARGE) {
			url = Constant.reCharge4JD + "?message=" + intent.getStringExtra("param");
		} else {
			// finish() does not return from onCreate, so init() below still runs with url left
			// empty.
			ToastUtils.showToast("未知错误", false);
			finish();
		}
		
		init();
	}

	/**
	 * initData must run first because it looks up wv_content. initData also ends by loading url
	 * through setListner, so the page load is requested twice.
	 */
	protected void init() {
		initData();
		wv_content.loadUrl(url); // 加载远程数据
	}

	/**
	 * Adds the order to the user's monthly count and opens its detail. choice 0 maps to
	 * DriverType.life, and any other value maps to DriverType.business.
	 */
	private void openOrderDetail() {
		UserInfoUtil.getInstance().addOrdNumMonth();
		DriverType type = choice == 0 ? DriverType.life : DriverType.business;
		OrderDetailActivity.openDetail(this, type, orderInfo);
	}

	/**
	 * 加载h5网页相关数据
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initData() {
		progressBar = (ProgressBar) findViewById(R.id.myProgressBar);
		wv_content = (WebView) findViewById(R.id.wv_content);
		WebSettings webSettings = wv_content.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLoadWithOverviewMode(true);
		wv_content.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				// The bar hides at 100 and reappears for any lower value, so a new page load shows
				// it again.
				if (progress == 100) {
					progressBar.setVisibility(View.GONE);
				} else {
					if (View.GONE == progressBar.getVisibility()) {
						progressBar.setVisibility(View.VISIBLE);
					}
					progressBar.setProgress(progress);
				}
				super.onProgressChanged(view, progress);
			}
		});
		// The Handler is created on the UI thread here, so posting to it moves the page's callback
		// off the thread WebView uses for JavaScript calls.
		final Handler mHandler = new Handler();
		wv_content.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void clickOnAndroid(final String msg) {
				// The message is kept in the ms field and read later by run(). A second call
				// before run() executes would replace it.
				ms = msg;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// On order payment, success also closes OrderPayActivity through its
						// static instance. On recharge, it returns result code 99 to the caller.
						if ("success".equals(ms)) {
							if (type == FROM_ORDER_PAY) {
								openOrderDetail();
								finish();
								if (OrderPayActivity.instance != null) {
									OrderPayActivity.instance.finish();
								}
							} else if (type == FROM_RECHARGE) {
								setResult(99);
								finish();
							}
						} else if ("fail".equals(ms)) {
							if (type == FROM_ORDER_PAY) {
								ToastUtils.showToast("订单支付失败");
								finish();
							} else if (type == FROM_RECHARGE) {
								ToastUtils.showToast("充值失败");
								finish();
							}
						} else if ("isPaid".equals(ms)) {
							ToastUtils.showToast("订单已经支付完成");
							if (type == FROM_ORDER_PAY) {
								openOrderDetail();
								finish();
								if (OrderPayActivity.instance != null) {
									OrderPayActivity.instance.finish();
								}
							}

						}
					}

				});
			}

			@JavascriptInterface
			public void mychange() {
			}
		}, "jdPay");

		wv_content.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				
			}

			// A load error shows a toast and then loads the asset noNet.html with the current url
			// appended to its query.
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				Toast.makeText(H5JdpayActivity.this, "加载失败，请检查网络",
						Toast.LENGTH_SHORT).show();
				super.onReceivedError(view, errorCode, description, failingUrl);
				view.loadUrl("file:///android_asset/noNet.html?" + "?" + url);
			}
			
			// Every link is loaded inside this WebView, and returning true keeps the system from
			// handling it elsewhere.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		
		setListner();
	}

	/**
	 * Loads url. initData calls this as its last step.
	 */
	private void setListner() {
		wv_content.loadUrl(url);
	}
}
