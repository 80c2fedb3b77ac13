/*
 * Shows the customer a map while an assigned driver heads to the pickup point, and switches that
 * view as the order's state changes. onCreate goes on only when App.pushReceiver is set, then
 * builds driverInfo from the stored current-driver JSON or the "curDriver" extra and lets
 * changeStyle draw the starting layout from the "type" extra. Later "change_mapN" broadcasts reach
 * OrderChangeReceiver, which parses N and hands it to changeMapShow to redraw, move on to
 * DrivingActivity or close. The methods share driverInfo, imageBitmap and the marker view
 * viewStart, whose child views initComingView1 must look up before they are used.
 */
package com.pingan.daijia4customer.ui.map;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pingan.daijia4customer.App;
import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.bean.driver.DriverBean;
import com.pingan.daijia4customer.bean.order.OrderBean;
import com.pingan.daijia4customer.ui.base.BaseMapActivity;
import com.pingan.daijia4customer.ui.order.OrderCancelActivity;
import com.pingan.daijia4customer.util.DeviceUtil;
import com.pingan.daijia4customer.util.MarkerAddUtil;
import com.pingan.daijia4customer.util.OrderInfoUtil;
import com.pingan.daijia4customer.util.StringUtils;
import com.pingan.daijia4customer.util.ToastUtils;
import com.pingan.daijia4customer.util.UserInfoUtil;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 等待司机接单到达地图
 */
public class WaitDriverActivity extends BaseMapActivity {
	
	private TextView tvTitle;//状态标题
	private ImageView ivIcon;//头像照片
	private TextView tvDriverName;//司机姓名，工号
	private TextView tvRecTime;//接单时间
	private TextView tvCurDistance;//当前司机距离
	private ImageView ivPhone,ivChat;//打电话、聊天
	private TextView tvOrderCancel;//取消订单按钮
	private RelativeLayout rlReady;//到达上车点提示信息布局
	private ImageView ivDriverTag;//司机标记头像
	private TextView tvDiatance;//司机标记上的距离
	/**
	 * Inflated with no parent and added to the map as a marker view; its children are reached only
	 * through ivDriverTag and tvDiatance.
	 */
	private View viewStart;//司机标记布局
	/**
	 * Keeps the last avatar that loaded, so a failed load or a later onComing redraw reuses it.
	 */
	private Bitmap imageBitmap;//司机头像图片
	private ImageButton btnBack;
	/**
	 * Set once in onCreate; the drawing, chat and phone handlers all read it.
	 */
	private DriverBean driverInfo = null;//司机接单信息
	
	
	
	private OrderChangeReceiver mReceiver = new OrderChangeReceiver();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wait_driver);
		//等待司机接单到达页面
		if(!App.pushReceiver){											
			finish();
		}else{
			// Cleared here so the next launch goes on only after the flag is set true again.
			App.pushReceiver = false;
			initMap();
			// Created after initMap so that mBaiduMap already exists.
			markerUtil = new MarkerAddUtil(this, mBaiduMap);
			initView();
			//接单完成信息
			/*保存发送订单时的驾驶员信息*/
			if(!StringUtils.isBlank(OrderInfoUtil.getInstance().getCurDriver())){
				// The stored JSON is used only when it contains the text "acceptTime"; otherwise
				// the intent extra supplies the driver.
				if(OrderInfoUtil.getInstance().getCurDriver().contains("acceptTime")){
					driverInfo = JSONObject.parseObject(OrderInfoUtil.getInstance().getCurDriver(),DriverBean.class);
				}else{
					driverInfo = JSONObject.parseObject(getIntent().getStringExtra("curDriver"),DriverBean.class);
				}
			}else{
				driverInfo = JSONObject.parseObject(getIntent().getStringExtra("curDriver"),DriverBean.class);
			}
			// Inflated before changeStyle because drawPath's callback and onComing both look up
			// its child views.
			viewStart = LayoutInflater.from(this).inflate(R.layout.mapview_driver_coming, null);//司机标记布局
				
			// A missing extra falls back to 1, the accepted-order layout; values other than 1, 2
			// and 3 draw nothing.
			int type=getIntent().getIntExtra("type", 1);//司机状态
			changeStyle(type);//改变地图显示
		}
		//事件保持监听
		registReceive(mReceiver);
	}
	
	//改变地图显示样式
	private void changeMapShow(int fromType, OrderBean orderInfo){
		// fromType is the number taken from the action name; numbers not listed do nothing. Case 1
		// is reached only by a direct call, because the filter registers no change_map1 action.
		switch (fromType){
			case 1://司机已接单，开始地图导航
				receiveLoad();
				break;
			case 2://司机已就位
				readyLoad();
				break;
			case 3://开始行程
				Intent intent = new Intent(this,DrivingActivity.class);
				intent.putExtra("from", "startDriving");
				startActivity(intent);
				finish();
				break;
			case 8:
				finish();
				break;
			case 11:
				finish();
				break;
			case 20:
				if(viewStart == null){
					viewStart = LayoutInflater.from(this).inflate(R.layout.mapview_driver_coming, null);
				}
				onComing();
				break;
		}
	}
	
	private void registReceive(BroadcastReceiver receiver){
		IntentFilter iFilter = new IntentFilter();
		// Each action ends with the number that changeMapShow switches on.
		iFilter.addAction("change_map2");
		iFilter.addAction("change_map3");
		iFilter.addAction("change_map8");
		iFilter.addAction("change_map11");
		iFilter.addAction("change_map20");
		registerAppReceiver(receiver, iFilter);
	}
	
	private void initView() {
		tvTitle= (TextView) findViewById(R.id.tv_title2);
		ivIcon = (ImageView) findViewById(R.id.iv_icon);
		tvDriverName= (TextView) findViewById(R.id.tv_driver_name);
		tvRecTime= (TextView) findViewById(R.id.tv_rec_time);
		tvCurDistance= (TextView) findViewById(R.id.tv_cur_distance);
		ivPhone = (ImageView) findViewById(R.id.ivPhone);
		rlReady= (RelativeLayout) findViewById(R.id.rl_ready_notice);
		ivChat = (ImageView) findViewById(R.id.ivChat);
		ivChat.setOnClickListener(this);
		ivPhone.setOnClickListener(this);
		tvOrderCancel= (TextView) findViewById(R.id.tv_order_cancel);
		tvOrderCancel.setOnClickListener(this);
		btnBack = (ImageButton) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(this);
	}

	/**
	 * Chooses the first layout from the launch extra; unlike changeMapShow, it has no branches
	 * that only close the activity.
	 */
	private void changeStyle(int fromType){
		switch (fromType){
		case 1://已接单
			receiveLoad();
			break;
		case 2://已就位
			readyLoad();
			break;
		case 3://开始行程
			Intent intent = new Intent(this,DrivingActivity.class);
			intent.putExtra("from", "startDriving");
			startActivity(intent);
			finish();
			break;
		}
	}
	
	//司机即将到达
	private void onComing(){
		tvTitle.setText("司机已接单");
		rlReady.setVisibility(View.GONE);
		tvOrderCancel.setVisibility(View.VISIBLE);
		
		// Removes the earlier markers and overlays before the driver and pickup markers are drawn
		// again.
		mBaiduMap.clear();
		
		// The stored JSON must hold juli, lat and lon; lat and lon are parsed as floats further
		// down.
		String loadCurDriver = OrderInfoUtil.getInstance().getCurDriver();
		JSONObject curDriver = JSONObject.parseObject(loadCurDriver);
		String juli = curDriver.getString("juli");//司机离乘客的距离
		initComingView1();
		try{
		// A distance above 1000 is shown in kilometres, for example "2345" gives 2.345, formatted
		// as "2.35" and shown as 2.35公里, while "800" is shown as 800米 as it stands. Locale.US
		// keeps the decimal point a '.', so Float.valueOf can parse it.
		if(Float.valueOf(juli)>1000){
			DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
			Float distance = Float.valueOf(df.format(Float.valueOf(juli)/1000));
			tvCurDistance.setText(distance + "公里");
			tvDiatance.setText(distance + "公里");
		}else{
			tvCurDistance.setText(juli + "米");
			tvDiatance.setText(juli + "米");
		}
		}catch (Exception e) {
			e.printStackTrace();
			MobclickAgent.reportError(mContext, e);
			tvCurDistance.setText("0.00米");
			tvDiatance.setText("0.00米");
		}
		
		markerUtil.addMarker(App.waitLatLng,  R.drawable.iconsend);//标记点为终点图标
		LatLng driverLatlng = new LatLng(Float.valueOf(curDriver.getString("lat")), Float.valueOf(curDriver.getString("lon")));
		// Without a loaded avatar, the marker keeps the image from its layout.
		if(imageBitmap != null){
			ivDriverTag.setImageBitmap(imageBitmap);
		}
		markerUtil.addMarker(driverLatlng, viewStart);
		// The route is requested only when the customer's own location is known.
		if(driverLatlng != null && App.myLatLng != null){
			getTwoPointLocation(driverLatlng, App.myLatLng);
		}
	}
	
	//已接单提示，显示司机信息
	private void receiveLoad(){
		tvTitle.setText("司机已接单");
		rlReady.setVisibility(View.GONE);
		tvOrderCancel.setVisibility(View.VISIBLE);
		//初始化司机信息
		initDriverInfo();
		// The path is drawn only when the driver info was parsed.
		if(driverInfo!=null){
			//接单时司机坐标
			LatLng driverLatlng = new LatLng(driverInfo.getLat(),driverInfo.getLon());
			//绘制线路
			drawPath(driverLatlng, App.waitLatLng,driverInfo.getHeaderImgUrl());
		}
	}
	
	
	//已就位 后的操作
	private void readyLoad(){
		mBaiduMap.setMyLocationEnabled(false);
		if(mBaiduMap != null){
			mBaiduMap.clear();
		}
		tvTitle.setText("司机已就位");
		rlReady.setVisibility(View.VISIBLE);
		tvOrderCancel.setVisibility(View.GONE);
		//初始化司机信息
		initDriverInfo();
		// Centres the map on the pickup point at zoom 15. Because the map was just cleared, only
		// the pickup marker is drawn again.
		MapStatus mMapStatus = new MapStatus.Builder().target(App.waitLatLng).zoom(15).build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		mBaiduMap.animateMapStatus(mMapStatusUpdate);
		markerUtil.addMarker(App.waitLatLng, R.drawable.icon_bus_orange);//上车点标记
	}

	//初始化司机信息
	private void initDriverInfo(){
		try{
		tvDriverName.setText(driverInfo.getDriverName());//司机姓名
		// Takes the second space-separated part and its first five characters, so a value ending
		// in " 14:05:33" shows 14:05.
		if(!StringUtils.isBlank(driverInfo.getAcceptTime()))
			tvRecTime.setText(driverInfo.getAcceptTime().split(" ")[1].subSequence(0, 5));//接单时间
		// The value is treated as metres: 1500 becomes 1.50, which Float prints as 1.5公里, and 800
		// shows as 800.0米 or 800米 depending on the getter's type.
		if(driverInfo.getDistanceKm()>1000){
			DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
			Float distance = Float.valueOf(df.format(driverInfo.getDistanceKm()/1000));
			tvCurDistance.setText(distance+ "公里");//司机距离X公里
		}else{
			tvCurDistance.setText(driverInfo.getDistanceKm()+ "米");//司机距离X米
		}
		
		ImageLoader.getInstance().displayImage(driverInfo.getHeaderImgUrl(), ivIcon);//司机头像处理
		}catch (Exception e) {
			e.printStackTrace();
			MobclickAgent.reportError(mContext, e);
		}
	}
	
	//绘制司机接单，到司机达上车处线路
	private void drawPath(final LatLng startPoint, final LatLng endPoint, String url){
		// Straight-line distance in metres divided by 1000 and rounded to two decimals, so 1234.5
		// m gives 1.23.
		final float distanceKm = Float.valueOf(new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US)).format((float) (DistanceUtil.getDistance(startPoint,endPoint)/1000)));
		BitmapDescriptor start=BitmapDescriptorFactory.fromResource(R.drawable.one_px);//起点坐标
		// setStartPop and setEndPop pass these descriptors on to the base activity.
		setStartPop(start);
		BitmapDescriptor end=BitmapDescriptorFactory.fromResource(R.drawable.iconsend);//终点坐标
		setEndPop(end);
		markerUtil.addMarker(App.waitLatLng, R.drawable.iconsend);//标记点为终点图标
		//获取头像
		ImageLoader.getInstance().loadImage(driverInfo.getHeaderImgUrl(),new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String arg0, View arg1) {}
			@Override
			public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
				// A failure passes a null bitmap on, so the marker is still drawn, using the
				// previous avatar or the layout's default image.
				onLoadingComplete(arg0, arg1, null);
			}
			@Override
			public void onLoadingComplete(String arg0, View arg1, Bitmap bitmap) {
				if(bitmap != null) imageBitmap = bitmap;
				initComingView1();

				if(imageBitmap != null) ivDriverTag.setImageBitmap(imageBitmap);
				// At 1 km or less the value is turned back into metres, so 0.5 shows as 500.0米.
				if(distanceKm>1){
					tvDiatance.setText(distanceKm+"公里");
				}else{
					tvDiatance.setText((distanceKm*1000)+"米");
				}
				//添加标记
				markerUtil.addMarker(startPoint, viewStart);
		//获取路线
				try{
				// Route errors are only printed, so the marker stays on the map even when the
				// route fails.
				getTwoPointLocation(startPoint, App.myLatLng);
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onLoadingCancelled(String arg0, View arg1) {}
		});
	}
	
	//初始化司机标记布局中的控件
	private void initComingView1(){
		// Must run before ivDriverTag or tvDiatance is used; calling it again on the same
		// viewStart finds the same children.
		ivDriverTag=(ImageView) viewStart.findViewById(R.id.iv_driver_tag);
		tvDiatance=(TextView) viewStart.findViewById(R.id.tv_distance_km);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Intent intent = new Intent("closeChat");
		sendBroadcast(intent);
		unregisterReceiver(mReceiver);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivChat:
			// The driver code is the target id for the private chat.
			String driverCode = driverInfo.getDriverCode();
			//打开聊天界面
			if(App.rongIsConnect){
				startChat(driverCode);
			}else if(!StringUtils.isBlank(App.rongToken)){
				imConnect(App.rongToken,driverCode);
			}else{
				ToastUtils.showToast("聊天服务器连接失败");
			}
			break;
		case R.id.ivPhone:
			//拨打司机电话
			String driverPhone = driverInfo.getWorkMobile();
			// The work mobile number is what gets dialled.
			DeviceUtil.call(this, driverPhone);
			break;
		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_order_cancel:
			Intent intent = new Intent(this,OrderCancelActivity.class);
			intent.putExtra("orderType", 0);//未开始服务的取消
			intent.putExtra("ordCode", OrderInfoUtil.getInstance().getOrderCode());
			startActivity(intent);
			break;
			
		}
	}
	
	/**
	 * 连接聊天服务器
	 */
	private void imConnect(String token,final String driverCode){
		// On success it sets the current user from the login and user name and marks
		// App.rongIsConnect, so later taps open the chat directly. Errors and a bad token show the
		// same toast.
		RongIM.connect(token,new RongIMClient.ConnectCallback() {
			@Override
			public void onSuccess(String arg0) {
				try{
					RongIM.getInstance().setCurrentUserInfo(new UserInfo(UserInfoUtil.getInstance().getLogin(),
							UserInfoUtil.getInstance().getUserName(), null));
					RongIM.getInstance().setMessageAttachedUserInfo(true);
					App.rongIsConnect = true;
					startChat(driverCode);
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onError(RongIMClient.ErrorCode arg0) {
				ToastUtils.showToast("聊天服务器连接失败");
			}
			@Override
			public void onTokenIncorrect() {
				ToastUtils.showToast("聊天服务器连接失败");
			}
		});
	}
	//打开聊天界面
	private void startChat(String driverCode){
		// The provider returns null for every user id, so no profile comes from here; imConnect
		// has set user info to travel attached to messages.
		RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
			@Override
			public UserInfo getUserInfo(String arg0) {
				return null;
			}
		}, true);
		RongIM.getInstance().startPrivateChat(this, driverCode, "聊天");
	}
	
	private class OrderChangeReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().startsWith("change_map")){
				// substring(10) drops the ten-character "change_map" prefix, so "change_map20"
				// gives 20.
				int type = Integer.valueOf(intent.getAction().substring(10));
				OrderBean orderInfo = (OrderBean) intent.getSerializableExtra("orderInfo");
				changeMapShow(type,orderInfo);
			}
		}
		
	}
}
