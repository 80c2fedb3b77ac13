/*
 * Hosts a Baidu map screen for subclasses: onCreate sets the map layout and initMap builds the
 * map, location client, route search, geocoder and marker helper, registering this activity as
 * each one's listener. A location fix updates the static App position fields and the map's
 * own-location layer. Route and geocode searches run asynchronously; the route request methods
 * store the travel mode and purpose in path and acount first, and the empty callbacks are hooks
 * that subclasses override to use results. Helpers derive a zoom level from a distance and animate
 * the camera, and lifecycle methods forward to the MapView and release the search objects.
 */
package com.pingan.daijia4customer.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.pingan.daijia4customer.App;
import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.util.DrivingRouteOverlay;
import com.pingan.daijia4customer.util.MarkerAddUtil;
import com.pingan.daijia4customer.util.WalkingRouteOverlay;

public class BaseMapActivity extends BaseActivity implements View.OnClickListener, BaiduMap.OnMarkerClickListener,
		OnGetGeoCoderResultListener, BDLocationListener, OnGetRoutePlanResultListener,
		InfoWindow.OnInfoWindowClickListener, BaiduMap.OnMapLoadedCallback {

	private BitmapDescriptor mCurrentMarker;
	protected MapView mMapView;
	protected BaiduMap mBaiduMap;

	protected boolean isFirstLoc = true;// 是否首次定位
	protected boolean haveLoadedMap = false;// 是否初始化map

	// 定位相关
	protected LocationClient mLocClient;

	// ### 规划线路相关
	public static final int PATH_DRIVING = 1; // 自驾
	public static final int PATH_TRANS = 2;// 公交
	public static final int PATH_WALKING = 3; // 走路
	/**
	 * Purpose codes kept in acount so a driving-route callback can tell a distance query from a
	 * path to draw.
	 */
	public static final int ACOUNT_DISTANCE = 1;
	public static final int ACOUNT_DEAWPATH = 2;

	public RoutePlanSearch mSearchRoute = null;
	public int pathDistanceM;
	public BitmapDescriptor startPop = null;
	public BitmapDescriptor endPop = null;
	/**
	 * Static, so every instance's initMap replaces the one shared helper with one bound to its own
	 * map.
	 */
	public static MarkerAddUtil markerUtil = null;
	
	//百度地理编码
	public GeoCoder geoCoder = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initMap looks up bmapView, so this layout must be set before it runs.
		setContentView(R.layout.fragment_base_map);
		initMap();
	}

	public void initMap() {
		// 地图初始化
		mMapView = (MapView) findViewById(R.id.bmapView);
		mMapView.showZoomControls(false);
		mBaiduMap = mMapView.getMap();

		mBaiduMap.getUiSettings().setScrollGesturesEnabled(true);
		mBaiduMap.setMyLocationEnabled(true);
		mLocClient = new LocationClient(getApplicationContext());
		mLocClient.registerLocationListener(this); // 注册监听函数
		mLocClient.setLocOption(createLocationClientOption());
		mBaiduMap.setOnMarkerClickListener(this);
		mMapView.showScaleControl(false);
		// 修改为自定义marker
		mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.iconsend);
		// NORMAL mode keeps the camera still when the location changes; the true flag shows
		// heading and mCurrentMarker replaces the default location icon.
		MyLocationConfiguration config = new MyLocationConfiguration(
				MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker);
		mBaiduMap.setMyLocationConfigeration(config);

		// 初始化搜索模块，注册事件监听
		mSearchRoute = RoutePlanSearch.newInstance();
		mSearchRoute.setOnGetRoutePlanResultListener(this);

		// 禁止地图三维
		UiSettings mUiSettings = mBaiduMap.getUiSettings();
		mUiSettings.setOverlookingGesturesEnabled(false);

		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(this);

		mBaiduMap.setOnMapLoadedCallback(this);
		markerUtil = new MarkerAddUtil(this, mBaiduMap);
	}

	private LocationClientOption createLocationClientOption() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		// bd09ll is Baidu's latitude and longitude system, the one the map uses, so fixes need no
		// conversion.
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(0);
		// 可选，默认0，即仅定位一次，设置发起连续定位请求的间隔需要大于等于1000ms才是有效的
		option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
		option.disableCache(true);
		option.setIsNeedAddress(true);
		option.setIsNeedAltitude(true);
		option.setIsNeedLocationDescribe(true);
		return option;
	}

	/**
	 * Locating starts only when a subclass calls this; with a scan span of 0 each start gives one
	 * fix, delivered to onReceiveLocation.
	 */
	protected void startLocation() {
		mLocClient.start();

	}

	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mLocClient.stop();
		// 关闭定位
		mLocClient.unRegisterLocationListener(this);

		mSearchRoute.destroy();
		geoCoder.destroy();

		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		// Nulling the view makes a fix that arrives after destruction return early in
		// onReceiveLocation.
		mMapView = null;
	}

	/**
	 * The end address is searched within the city of App.myLocation, so a fix must have arrived
	 * first; this overload leaves path and acount at their previous values.
	 */
	public void drawBestPath(int way, LatLng start, String endAddr, int acount) {
		PlanNode stNode, enNode;
		stNode = PlanNode.withLocation(start);
		enNode = PlanNode.withCityNameAndPlaceName(App.myLocation.getCity(), endAddr);
		switchPath(way, stNode, enNode);
	}

	public int path;
	public int acount;

	public void drawBestPath(int way, LatLng start, LatLng end, int Acount) {
		// Stored before the asynchronous search so the result callback can see which mode and
		// purpose it belongs to.
		acount = Acount;
		path = way;

		PlanNode stNode, enNode;
		stNode = PlanNode.withLocation(start);
		enNode = PlanNode.withLocation(end);
		switchPath(way, stNode, enNode);
	}

	// 规划指定路线
	public void switchPath(int way, PlanNode stNode, PlanNode enNode) {
		// A way other than the three PATH_ constants starts no search.
		if (way == PATH_DRIVING) {
			mSearchRoute.drivingSearch(new DrivingRoutePlanOption().from(stNode).to(enNode));
		} else if (way == PATH_TRANS) {
			mSearchRoute.transitSearch(new TransitRoutePlanOption().from(stNode).to(enNode));
		} else if (way == PATH_WALKING) {
			mSearchRoute.walkingSearch(new WalkingRoutePlanOption().from(stNode).to(enNode));
		}
	}

	public void getDistanceKm(LatLng start, LatLng end, final TextView view) {
		// Always a driving search; the distance comes back through onGetDrivingRouteResult, which
		// a subclass must override to read it.
		acount = ACOUNT_DISTANCE;
		PlanNode stNode, enNode;
		stNode = PlanNode.withLocation(start);
		enNode = PlanNode.withLocation(end);
		mSearchRoute.drivingSearch(new DrivingRoutePlanOption().from(stNode).to(enNode));
		

	}
	
	/**
	 * Empty route callbacks for subclasses to override; results are otherwise dropped.
	 */
	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult paramWalkingRouteResult) {
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult paramTransitRouteResult) {
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult paramDrivingRouteResult) {
	}

	public void setStartPop(BitmapDescriptor startPop) {
		this.startPop = startPop;
	}

	public void setEndPop(BitmapDescriptor endPop) {
		this.endPop = endPop;
	}
	
	/**
	 * 驾车路线覆盖
	 */
	public class MyDrivingRouteOverlay extends DrivingRouteOverlay {

		public MyDrivingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {

			return startPop;
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {

			return endPop;
		}
	}

	/**
	 * 步行路线覆盖
	 */
	public class MyWalkingRouteOverlay extends WalkingRouteOverlay {

		public MyWalkingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {

			return startPop;
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {

			return endPop;
		}
	}


	/**
	 * 点击事件
	 * 
	 * @param v
	 */
	public void onClick(View v) {
	}

	/**
	 *定位
	 */

	@Override
	public void onReceiveLocation(BDLocation location) {

		if (location == null || mMapView == null)
			return;
		// Every fix overwrites these shared App fields, and waitLatLng gets the same LatLng object
		// as myLatLng.
		App.myLatLng = new LatLng(location.getLatitude(), location.getLongitude());
		App.waitLatLng = App.myLatLng;
		App.myLocation = location;
		MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
				.direction(100).latitude(location.getLatitude()).accuracy(0)
				.longitude(location.getLongitude()).build();
		/**
		 * 设置定位数据
		 */
		mBaiduMap.setMyLocationData(locData);

	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult paramGeoCodeResult) {
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult paramReverseGeoCodeResult) {
	}

	@Override
	public boolean onMarkerClick(Marker paramMarker) {
		return false;
	}


	/**
	 * The status is appended to the action, so status 3 sends "change_map3"; receivers register
	 * per status.
	 */
	public void sendBroadcast(int orderStatus) {
		Intent recIn = new Intent();
		recIn.setAction("change_map" + orderStatus);
		sendBroadcast(recIn);
	}

	// 按指定缩放级别移动地图中心点
	public void changRoom(float level, LatLng point) {
		com.baidu.mapapi.map.MapStatus mMapStatus = new MapStatus.Builder().target(point)
				.zoom(level).build();

		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);

		mBaiduMap.animateMapStatus(mMapStatusUpdate);

	}

	// 按距离(米)计算缩放级别后移动地图
	public void changRoom(int jl, LatLng ll) {
		float level = 0;
		if (jl > 2000) {
			level = 12.5f + 2600f / jl * (2600f / jl);
		} else if (jl >= 1000 && jl <= 2000) {
			level = 12.5f + 2000f / jl * (2000f / jl);
		} else {
			level = 12.5f + 1200f / jl * (1200f / jl);
		}
		// Keeps the result between 13 and 18 inclusive.
		if (level < 13) {
			level = 13;

		} else if (level > 18) {

			level = 18;
		}

		changRoom(level, ll);

	}

	// ##百度地址移动地图中心点
	public void getTwoPointLocation(LatLng a, LatLng b) {
		// Distance thresholds in meters, largest first; the index of the first one below the real
		// distance sets the zoom.
		int[] arr = { 2000000, 1000000, 500000, 200000, 100000, 50000, 25000, 20000, 10000, 5000,
				2000, 1000, 500, 100, 50, 20, 0 };
		// The center is the plain average of latitudes and longitudes.
		double midlat = (a.latitude + b.latitude) / 2.0;
		double midlon = (a.longitude + b.longitude) / 2.0;
		LatLng ll = new LatLng(midlat, midlon);
		double pl = DistanceUtil.getDistance(b, a);
		// 取第一个小于两点距离的级别下标，均不小于时取数组长度
		int level = arr.length;

		// At 3000 m, index 10 (2000) is the first below it, so the zoom is 14; at 10 m it is index
		// 16 and zoom 20; for equal points no entry is below 0, so level stays 17 and zoom is 21.
		for (int i = 0; i < arr.length; i++) {
			if (arr[i] < pl) {
				level = i;
				break;
			}
		}
		float zoom = level + 4;
		changRoom(zoom, ll);

	}

	/**
	 * 根据距离(米)返回预计到达时间，单位分钟
	 */
	public int getArriveTime(int jl){
		int pl = 0;
		if (jl <= 1000) {
			pl = 3;
		} else if (jl < 2000) {
			pl = 5;
		} else if (jl < 5000) {
			pl = 10;
		} else {
			pl = 15;
		}
		return pl;
	}
	
	@Override
	public void onInfoWindowClick() {

	}

	@Override
	public void onMapLoaded() {
	}

	@Override	
	public void onGetBikingRouteResult(BikingRouteResult arg0) {
		
	}

}
