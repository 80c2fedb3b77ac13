/*
 * Lets the user pick a service city from a list fetched from the server, showing the current city
 * passed in the intent. onCreate binds an ArrayAdapter to the cities list and sends one POST
 * request. The response fills that same list and notifies the adapter. A tap returns the chosen
 * name to the caller with result code 1 and finishes.
 */
package com.pingan.daijia4customer.ui.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pingan.daijia4customer.App;
import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.constant.Constant;
import com.pingan.daijia4customer.ui.base.BaseActivity;
import com.pingan.daijia4customer.util.MyRequest;
import com.pingan.daijia4customer.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 开通城市列表：选中的城市以结果码 1 和 extra "cityName" 返回
 */
public class CityListActivity extends BaseActivity {

	/**
	 * Backs the adapter directly, so rows appear only after the response adds names and
	 * notifyDataSetChanged runs.
	 */
	private List<String> cities = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_list);
		setTitle("选择城市");
		((TextView) findViewById(R.id.tv_current_city)).setText("当前城市：" + getIntent().getStringExtra("cityName"));
		ListView listView = (ListView) findViewById(R.id.lv_city);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, cities);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				data.putExtra("cityName", cities.get(position));
				// The caller must check for result code 1, not RESULT_OK (-1).
				setResult(1, data);
				finish();
			}
		});
		getCityList();
	}

	private void getCityList() {
		JSONObject param = new JSONObject();
		// The request body is the JSON {"deviceType":0}.
		param.put("deviceType", 0);
		MyRequest<String> request = new MyRequest<String>(Method.POST, String.class, Constant.cityList,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						JSONObject re = JSONObject.parseObject(response);
						// Any resCode other than 0 means the server refused: its message is shown
						// and the list stays empty.
						if (re.getIntValue("resCode") != 0) {
							ToastUtils.showToast(re.getString("resMsg"));
							return;
						}
						JSONArray list = re.getJSONArray("cityList");
						for (int i = 0; i < list.size(); i++) {
							cities.add(list.getJSONObject(i).getString("cityName"));
						}
						adapter.notifyDataSetChanged();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A transport failure leaves the list empty, and no retry is made.
						ToastUtils.showToast("网络异常");
					}
				}, param.toJSONString());
		App.sQueue.add(request);
	}
}
