/*
 * Loads the URL passed in the "foodlist" intent extra into a WebView with JavaScript and DOM
 * storage turned on. It registers the activity itself under the name "daijia", so page script can
 * call its @JavascriptInterface methods. A WebViewClient shows a loading dialog when a page starts
 * and hides it on finish, on error or when a link is intercepted. Links to the starting URL's host
 * stay in the WebView; links to other hosts go out as ACTION_VIEW intents. The back key and the
 * script-called startFunction use one rule: close the page on the list URL or when there is no
 * history, otherwise go back.
 */
package com.pingan.daijia4customer.ui.find;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.constant.Constant;
import com.pingan.daijia4customer.dialog.LoadingDialog;
import com.pingan.daijia4customer.util.DeviceUtil;
import com.pingan.daijia4customer.util.ShareUtils;
import com.pingan.daijia4customer.util.ToastUtils;

public class FoodListActivity extends Activity
{

	private WebView webView;
	private LoadingDialog loadingDialog;
	/**
	 * Starting URL from the intent; its host decides which clicked links stay inside this WebView.
	 */
	private String h5Url;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_food_list);

		webView = (WebView) findViewById(R.id.wv_find_foodlist);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setTextSize(WebSettings.TextSize.NORMAL);
		h5Url = getIntent().getStringExtra("foodlist");
		webView.loadUrl(h5Url);
		// 添加js回调接口
		webView.addJavascriptInterface(this, "daijia");

		webView.setWebViewClient(new WebViewClient()
		{
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				super.onPageStarted(view, url, favicon);
				// A redirect starts a page again before the first one finishes: the one dialog shows on.
				if (loadingDialog == null)
				{
					loadingDialog = new LoadingDialog(FoodListActivity.this, R.style.loading_dialog, "请求中...");
				}
				loadingDialog.show();
			}

			@Override
			public void onPageFinished(WebView view, String url)
			{
				if (loadingDialog != null && loadingDialog.isShowing())
				{
					loadingDialog.dismiss();
				}
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
			{
				// Reached through the older error callback, so a failed load toasts once and then
				// clears the dialog.
				ToastUtils.showToast("加载失败，请检查网络");
				if (loadingDialog != null && loadingDialog.isShowing())
				{
					loadingDialog.dismiss();
				}
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			// 本站链接在当前WebView中打开；其他网站不带js回调接口，交给浏览器打开
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// Only hosts are compared: with h5Url on host A, a link to A/detail loads here,
				// while one to host B opens in another app.
				if (Uri.parse(h5Url).getHost().equals(Uri.parse(url).getHost()))
				{
					view.loadUrl(url);
				}
				else
				{
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}
				// A link sent to another app never finishes in this WebView, so onPageFinished
				// would not clear a dialog left showing.
				if (loadingDialog != null && loadingDialog.isShowing())
				{
					loadingDialog.dismiss();
				}
				// Returning true means the app has handled the URL, so the WebView does not also
				// load it a second time.
				return true;
			}
		});
	}

	// 返回键：在列表页或无法后退时关闭页面，否则网页后退
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// The whole URL string is compared, so the list page with an extra query or fragment
			// counts as a different page.
			if (Constant.findList.equals(webView.getUrl()) || !webView.canGoBack())
			{
				this.finish();
			}
			else
			{
				webView.goBack();
			}
			// The key is consumed in both branches so the default back handling does not also
			// finish the activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 暴露给H5调用的方法
	@JavascriptInterface
	public void startFunction()
	{
		// 执行在主线程
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				if (Constant.findList.equals(webView.getUrl()) || !webView.canGoBack())
				{
					FoodListActivity.this.finish();

				}
				else
				{
					webView.goBack();
				}
			}
		});
	}

	protected void onPause()
	{
		if (loadingDialog != null && loadingDialog.isShowing())
		{
			loadingDialog.dismiss();
		}
		super.onPause();
	};

	protected void onDestroy()
	{
		if (loadingDialog != null && loadingDialog.isShowing())
		{
			loadingDialog.dismiss();
		}
		super.onDestroy();
	};

	/**
	 * Lets the page hide the dialog itself, before onPageFinished would.
	 */
	@JavascriptInterface
	public void stopLoading()
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				if (loadingDialog != null && loadingDialog.isShowing())
				{
					loadingDialog.dismiss();
				}
			}
		});
	}

	// 暴露给H5调用分享的方法
	@JavascriptInterface
	public void startShare()
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// The page passes nothing, so every share sends the same fixed title, text and
				// link.
				new ShareUtils(FoodListActivity.this).share("示例代驾", "你平安，我平安！", "http://www.share.example/");
			}
		});
	}

	// 暴露给H5的toast
	@JavascriptInterface
	public void toastFromH5Stop(final String msg)
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				ToastUtils.showToast(msg);
			}
		});

	}

	// 暴露给H5调用呼叫的方法
	@JavascriptInterface
	public void toCallStop(final String msg)
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				ToastUtils.showToast(msg);
				// The one string from the page is both shown as the toast and handed to
				// DeviceUtil.call.
				DeviceUtil.call(FoodListActivity.this, msg);
			}
		});
	}

}
