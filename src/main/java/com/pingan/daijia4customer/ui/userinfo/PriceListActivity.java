/*
 * Shows a price table web page for one city, starting from the city in App.waitResult and letting
 * the user switch cities. When no city is known, initView shows a toast and closes the screen.
 * Otherwise it shows the city as a clickable title that opens CityListActivity with request code
 * 11. A result code of 1 from that screen carries a new "cityName", which is URL-decoded and
 * loaded into the same WebView.
 */
package com.pingan.daijia4customer.ui.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.pingan.daijia4customer.App;
import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.data.ConfigureUrl;
import com.pingan.daijia4customer.ui.base.BaseActivity;
import com.pingan.daijia4customer.util.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class PriceListActivity extends BaseActivity{
	private WebView wvPrice;
	private TextView tvInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_price_list);
		initView();
	}
	/**
	 * Appends the page path and uses the city as the query value, so a base ending in "/" plus
	 * "Shanghai" gives ".../priceTable/index.html?city=Shanghai". The name is added as given, with
	 * no encoding here.
	 */
	private String buildH5Url(String cityName) {
		StringBuilder builder = new StringBuilder(ConfigureUrl.instance.baseFindh5Url);
		builder.append("priceTable/index.html?city=").append(cityName);
		return builder.toString();
	}

	private void initView() {
		setTitle("价格表");
		tvInfo = (TextView) findViewById(R.id.tv_info);
		tvInfo.setVisibility(View.VISIBLE);
		String cityName = getCityName();
		if(TextUtils.isEmpty(cityName)){
			ToastUtils.showToast("还未获取到您的位置，请刷新定位后重试！");
			// finish only schedules the close; the else branch is skipped, so the WebView is never
			// set up in this case.
			finish();
		}else{
			tvInfo.setText(cityName);
			tvInfo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(PriceListActivity.this,CityListActivity.class);
					intent.putExtra("cityName",tvInfo.getText().toString());
					startActivityForResult(intent,11);
				}
			});
			wvPrice = (WebView) findViewById(R.id.wv_price);
			WebSettings webSettings = wvPrice.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setDomStorageEnabled(true);
			webSettings.setLoadWithOverviewMode(true);
			webSettings.setTextSize(WebSettings.TextSize.NORMAL);
			wvPrice.loadUrl(buildH5Url(cityName));
		}
	}
	/**
	 * Returns null when there is no location result, when its city is null, or when reading it
	 * throws.
	 */
	private String getCityName() {
		String result = null;
		try {
			if (App.waitResult!=null &&App.waitResult.getAddressDetail().city != null) {
				result = App.waitResult.getAddressDetail().city;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 is handled, and wvPrice exists only if a city was known when the
		// screen opened.
		if (resultCode == 1) {
			String updateCityName = data.getStringExtra("cityName");
			tvInfo.setText(updateCityName);
			updateCityName = string2Unicode(updateCityName);
			wvPrice.loadUrl(buildH5Url(updateCityName));
		}
	}
	/**
	 * URL-decodes the input as UTF-8, so "New%20York" becomes "New York". It returns an empty
	 * string if the encoding is rejected.
	 */
	public static  String string2Unicode(String string) {
		String keyWord = "";
		try{
			keyWord = URLDecoder.decode(string,"UTF-8");  
		} catch (UnsupportedEncodingException e){
			 e.printStackTrace();
		}
		return keyWord;
	}
}
