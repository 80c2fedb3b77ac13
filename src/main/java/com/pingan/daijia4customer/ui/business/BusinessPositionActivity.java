/*
 * Shows one location on a map, chosen by the "title" extra. For the two fixed titles it marks the
 * reservation point from the "reserve" extra at once. Any other title registers for "change_map10"
 * broadcasts. On each broadcast it plots the current driver's position, which it parses from the
 * driver JSON held by OrderInfoUtil.
 */
package com.pingan.daijia4customer.ui.business;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.model.LatLng;
import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.bean.order.ReserveOrderDetail;
import com.pingan.daijia4customer.ui.base.BaseMapActivity;
import com.pingan.daijia4customer.util.OrderInfoUtil;
import com.pingan.daijia4customer.util.StringUtils;

public class BusinessPositionActivity extends BaseMapActivity {

	private ReserveOrderDetail reserveOrderDetail;
	private OrderChangeReceiver mReceiver;
	private LatLng latLng;
	/**
	 * The intent title, or a default when that extra is blank; onCreate and onComing branch on its
	 * text.
	 */
	private String title = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_businbess_position);
		initView();
		initMap();
		// These titles need only the fixed reservation point, so no receiver is registered and
		// mReceiver stays null.
		if ("预约位置".equals(title) || "司机已出发".equals(title)) {
			markerUtil.addMarker(latLng, R.drawable.dingwei_icon);
			changRoom(18, latLng);
		} else {
			mReceiver = new OrderChangeReceiver();
			registReceive(mReceiver);
		}
	}

	private void registReceive(BroadcastReceiver receiver) {
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("change_map10");
		registerAppReceiver(receiver, iFilter);
	}

	private void initView() {
		if(StringUtils.isBlank(getIntent().getStringExtra("title"))){
			title = "查看轨迹";
		} else {
			title = getIntent().getStringExtra("title");
		}
		
		setTitle(title);
		if (getIntent().getSerializableExtra("reserve")!=null) {
			reserveOrderDetail = (ReserveOrderDetail) getIntent()
					.getSerializableExtra("reserve");
			// Set only when a "reserve" extra is present; otherwise latLng stays null.
			latLng = new LatLng(reserveOrderDetail.getLat(),
					reserveOrderDetail.getLon());
		}
	}

	private void onComing() {
		// Clears the previous marker so each broadcast leaves exactly one driver marker.
		mBaiduMap.clear();
		String loadCurDriver = OrderInfoUtil.getInstance().getCurDriver();
		com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject
				.parseObject(loadCurDriver);
		LatLng latLng = subLatLng(jsonObject.getString("ordLonLat"));
		// The driving title uses a car icon; every other title uses the default position icon.
		if(title.equals("司机驾驶中")){
			markerUtil.addMarker2(latLng,
					R.drawable.driver_get_ready_car);
		}else{
			markerUtil.addMarker2(latLng,
					R.drawable.dw_siwz_icon);
		}
		changRoom(18, latLng);
	}

	private LatLng subLatLng(String latLng) {
		// Expects "lon,lat" followed by one trailing character, which is dropped. Example:
		// "121.5,31.2]" gives lon 121.5 and lat 31.2. LatLng takes latitude first.
		String lon = latLng.substring(0, latLng.indexOf(","));
		String lat = latLng.substring(latLng.indexOf(",") + 1,
				latLng.length() - 1);
		return new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The null check covers the fixed-title case, where no receiver was registered.
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
	}

	private class OrderChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			// The prefix test accepts any "change_map" action, though only "change_map10" is
			// registered.
			if (intent.getAction().startsWith("change_map")) {

				onComing();
			}
		}
	}

}
