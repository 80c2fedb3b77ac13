/*
 * Centers a Baidu map at zoom 17 on the FoodList passed as extra "FoodList", marks it with an icon
 * and shows its title and address. The MapView lifecycle calls follow the activity's so the map
 * pauses, resumes and frees its resources with the screen.
 */
package com.pingan.daijia4customer.ui.find;

import android.os.Bundle;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.bean.FoodList;
import com.pingan.daijia4customer.ui.base.BaseActivity;

/**
 * 商家位置：在地图上标出 extra "FoodList" 的商家
 */
public class FindMapActivity extends BaseActivity {

	private MapView mapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_map);
		// The extra is required: without it foodList is null and getTitile throws.
		FoodList foodList = (FoodList) getIntent().getSerializableExtra("FoodList");
		setTitle(foodList.getTitile());
		((TextView) findViewById(R.id.tv_find_map_address)).setText(foodList.getAddress());
		mapView = (MapView) findViewById(R.id.mv_find_map);
		BaiduMap baiduMap = mapView.getMap();
		LatLng store = new LatLng(foodList.getLatitude(), foodList.getLongitude());
		baiduMap.addOverlay(new MarkerOptions().position(store)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.iconsend)));
		// The marker and the camera use the same LatLng, so the store sits at the map center.
		baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(store).zoom(17).build()));
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}
}
