/*
 * Fee screen: onCreate inflates the layout and looks up the text views for the payable amount,
 * start price, distance fee, wait fee, times and voucher deduction. It then calls loadData, which
 * posts a JSON body through the app-wide request queue. A failed request shows a network error
 * toast.
 */
package com.pingan.daijia4customer.ui.order;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pingan.daijia4customer.App;
import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.ui.base.BaseActivity;
import com.pingan.daijia4customer.util.MyRequest;
import com.pingan.daijia4customer.util.ToastUtils;

/**
 * @Description 代驾费用
 */
public class DaijiaCostActivity extends BaseActivity {

	private TextView tvShouldPay;
	private TextView tvStartPrice;
	private TextView tvDistantFee;
	private TextView tvStartTime;
	private TextView tvEndTime;
	private TextView tvWaitFee;
	private TextView tvStampMoney;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daijiacost);
		initView();
		// Runs after initView, so the views are looked up before the request is queued.
		loadData();
	}

	private void initView() {
		setTitle("代驾费用");
		tvShouldPay = (TextView) findViewById(R.id.tv_shouldpay_money);
		tvStartPrice = (TextView) findViewById(R.id.tv_startfoot_money);
		tvDistantFee = (TextView) findViewById(R.id.tv_distant_fee);
		tvStartTime = (TextView) findViewById(R.id.tv_start_time);
		tvEndTime = (TextView) findViewById(R.id.tv_end_time);
		tvWaitFee = (TextView) findViewById(R.id.tv_wait_fee);
		tvStampMoney = (TextView) findViewById(R.id.tv_stamp_deduction);
		
		// The end time view is hidden from the start, and nothing in this class makes it visible
		// again.
		tvEndTime.setVisibility(View.GONE);
	}
	
	private void loadData() {
		JSONObject params = new JSONObject();
		params.put("", "");
		// POST request whose body is the params object serialised with toJSONString, with a String
		// response type and separate success and error listeners.
		MyRequest<String> request = new MyRequest<String>(Request.Method.POST, String.class, "", new Response.Listener<String>() {
			public void onResponse(String response) {}
		}, new Response.ErrorListener() {
			public void onErrorResponse(VolleyError error) {
				ToastUtils.showToast("网络异常");
			}
		}, params.toJSONString());
		App.sQueue.add(request);
	}
	
}
