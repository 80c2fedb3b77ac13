/*
 * Shows a reserved business-driving order once the driver has arrived, filling the fields from the
 * "reserve" Intent extra and offering chat, phone and map actions. initView binds the views,
 * starts the prompt timer and animations, and fills in the details. It then calls
 * getDriverPosition, which posts the driver code to the driver-info service and replaces the
 * distance text with the gap between the driver's reported position and App.myLatLng. The prompt
 * bar slides in on open and out after five onTimer callbacks. isFinish is cleared when another
 * screen opens, set again in onResume, and checked in onDestroy.
 */
package com.pingan.daijia4customer.ui.business.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pingan.daijia4customer.App;
import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.bean.order.ReserveOrderDetail;
import com.pingan.daijia4customer.constant.Constant;
import com.pingan.daijia4customer.ui.base.BaseActivity;
import com.pingan.daijia4customer.ui.business.BusinessPositionActivity;
import com.pingan.daijia4customer.util.ConnectRongYunUtil;
import com.pingan.daijia4customer.util.DateTimeUtil;
import com.pingan.daijia4customer.util.DeviceUtil;
import com.pingan.daijia4customer.util.MyRequestParams;
import com.pingan.daijia4customer.util.MyTimer;
import com.pingan.daijia4customer.util.StringUtils;
import com.pingan.daijia4customer.util.ToastUtils;
import com.pingan.daijia4customer.weiget.CircleImageView;

import java.util.HashMap;
import java.util.Map;

/** 司机已就位 */
public class ArriveOrderActivity extends BaseActivity implements View.OnClickListener, MyTimer.Listener {
	
	private ImageView ivCallPhone, ivChat;
	private CircleImageView ivPhoto;
	
	private RelativeLayout rlStartAddress;
	
	private MyTimer myTimer;
	/**
	 * Ticks left before the prompt hides; onTimer lowers it from 5 and hides the bar at 0.
	 */
	private int time = 5;
	private TranslateAnimation mShowAction, mHiddenAction; // 动画
	private TextView tvPrompt;// 提示条
	//查询路径
	private ImageView ivQueryTrack;
	private TextView tvWorkNum, tvSubscribeTime, tvEndTime, tvDurationTime, tvAcceptTime;
	private TextView tvDurationAddress;
	//距离， 到达时间
	private TextView tvDistance,  tvArriveTime;
	//备注
	private TextView tvRemarkContent;
	
	/**
	 * Stays null when no "reserve" extra is given; getDriverPosition then sends an empty JSON
	 * object, and the chat and call buttons do nothing.
	 */
	private ReserveOrderDetail reserveOrderDetail =null;
	private boolean isFinish = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_businbess_arrive_order);
		initView();
	}

	private void initView() {
		setTitle("司机已就位");
		
		ivCallPhone = (ImageView) findViewById(R.id.iv_call_phone);
		ivCallPhone.setOnClickListener(this);
		ivChat = (ImageView) findViewById(R.id.iv_chat);
		ivChat.setOnClickListener(this);
		ivPhoto = (CircleImageView) findViewById(R.id.iv_photo);
		
		rlStartAddress = (RelativeLayout)findViewById(R.id.rl_start_address);
		rlStartAddress.setOnClickListener(this);
		tvDistance = (TextView)findViewById(R.id.tv_distance);
		
		tvPrompt = (TextView) findViewById(R.id.tv_prompt);
		
		tvWorkNum = (TextView)findViewById(R.id.tv_work_num);
		tvSubscribeTime = (TextView)findViewById(R.id.tv_subscribe_time);
		tvEndTime = (TextView)findViewById(R.id.tv_end_time);
		tvDurationTime = (TextView)findViewById(R.id.tv_duration_time);
		tvAcceptTime = (TextView)findViewById(R.id.tv_accept_time);
		tvArriveTime = (TextView)findViewById(R.id.tv_arrive_time);
		tvDurationAddress = (TextView)findViewById(R.id.tv_duration_address);
		tvRemarkContent = (TextView)findViewById(R.id.tv_remark_content);
		
		// An alpha of 180 out of 255 makes the prompt background partly transparent.
		tvPrompt.getBackground().setAlpha(180);
		ivQueryTrack = (ImageView) findViewById(R.id.iv_query_track);
		ivQueryTrack.setOnClickListener(this);
		
		// setAnim has to come first: it builds mShowAction and starts the timer that later hides
		// the bar.
		setAnim();
		tvPrompt.startAnimation(mShowAction);
		tvPrompt.setVisibility(View.VISIBLE);
		if(getIntent().getSerializableExtra("reserve") != null){
			 reserveOrderDetail = (ReserveOrderDetail) getIntent().getSerializableExtra("reserve");
			 
			 tvWorkNum.setText(reserveOrderDetail.getDriverName()+"   "+reserveOrderDetail.getDriverCode());
			 // The distance stored in the extra is shown only until a successful getDriverPosition
			 // response overwrites it.
			 tvDistance.setText(reserveOrderDetail.getJuli()+"");
			 tvSubscribeTime.setText(DateTimeUtil.validateDateTimeNoSecond(reserveOrderDetail.getReserveTime()));
			 tvEndTime.setText(DateTimeUtil.validateDateTimeNoSecond(reserveOrderDetail.getReserveEndTime()));
			 tvAcceptTime.setText(DateTimeUtil.validateDateTimeNoSecond(reserveOrderDetail.getAcceptTime()));
			 tvArriveTime.setText(DateTimeUtil.validateDateTimeNoSecond(reserveOrderDetail.getDriverInTime()));
			 
			 // Here the duration is appended without an int cast, so it prints in whatever form
			 // the getter's value takes.
			 tvDurationTime.setText(reserveOrderDetail.getReserveTimeLong()+"小时");
			 tvDurationAddress.setText(reserveOrderDetail.getReserveAddress());
			 ImageLoader.getInstance().displayImage(reserveOrderDetail.getHeaderImgUrl(), ivPhoto);
			 String remark = reserveOrderDetail.getReserveRemarks();
			 if(StringUtils.isBlank(reserveOrderDetail.getReserveRemarks())){
				 remark = "无";
			 }
			 tvRemarkContent.setText(remark);
		}
		
		// Called after reserveOrderDetail is set so that the request carries the driver code.
		getDriverPosition();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Coming back from chat, a call or the map re-arms finishing in onDestroy.
		isFinish = true;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_chat:
			isFinish = false;
			if(reserveOrderDetail != null){
				String driverCode = reserveOrderDetail.getDriverCode();
				if (App.rongIsConnect) {
					// 启动对话
					ConnectRongYunUtil.startChat(driverCode, this);
	
				} else if (!StringUtils.isBlank(App.rongToken)) {
					ConnectRongYunUtil.startChat(driverCode, this);
	
				} else {
					ToastUtils.showToast("聊天服务器连接失败");
				}
			}
			break;
			
		case R.id.iv_call_phone:
			isFinish = false;
			if(reserveOrderDetail != null){
				String driverPhone = reserveOrderDetail.getWorkMobile();
				DeviceUtil.call(this, driverPhone);
			}
			break;
			
		case R.id.rl_start_address:
			isFinish = false;
			Intent startAddressIntent = new Intent(this, BusinessPositionActivity.class);
			startAddressIntent.putExtra("reserve", reserveOrderDetail);
			startAddressIntent.putExtra("title", "预约位置");
			startActivity(startAddressIntent);
			
			break;
		case R.id.iv_query_track: // 查询轨迹
			isFinish = false;
			Intent reserveIntent = new Intent(this, BusinessPositionActivity.class);
			reserveIntent.putExtra("reserve", reserveOrderDetail);
			// Both map buttons open BusinessPositionActivity with the same extras and the same
			// title.
			reserveIntent.putExtra("title", "预约位置");
			startActivity(reserveIntent);
			
			break;

		default:
			break;
		}
	}
	
	private void getDriverPosition(){
		Map<String, String> params = new HashMap<String, String>();
		// The request body is a single "message" form field holding JSON such as {"driverCode":
		// ...}; without order details it is {}.
		JSONObject jsonObject = new JSONObject();
		if(reserveOrderDetail != null){
			jsonObject.put("driverCode", reserveOrderDetail.getDriverCode());
		}
		params.put("message", jsonObject.toJSONString());
		MyRequestParams<String> request = new MyRequestParams<String>(Request.Method.POST,
				String.class, Constant.queryDriverInfo,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String result) {
						JSONObject json = JSONObject.parseObject(result);
						// Only resCode 0 updates the distance, and any other code leaves the
						// earlier text in place; lat and lon arrive as strings and are parsed to
						// doubles.
						if (json.getInteger("resCode") == 0) {
							LatLng latLng = new LatLng(Double.parseDouble(json.getString("lat")),
									Double.parseDouble(json.getString("lon")));
							// DistanceUtil returns metres as a double, and the cast truncates it,
							// so 1523.8 becomes 1523.
							int distance = (int)DistanceUtil.getDistance(latLng, App.myLatLng);
							tvDistance.setText(setDistance(distance));
							
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// A failed request only shows a toast; tvDistance keeps its previous
						// value.
						ToastUtils.showToast("网络异常");
					}
				}, params);
		// The request is sent through the app-wide Volley queue.
		App.sQueue.add(request);
	}
	
	private String setDistance(int distance){
		// Kilometres are whole numbers from integer division: 2750 gives 2千米, and 999 gives 999米.
		if(distance >= 1000){
			return distance / 1000+"千米";
		}else{
			return distance+"米";
		}
	}

	/** 设置动画 */
	private void setAnim() {
		myTimer = new MyTimer(this);
		myTimer.start(1000);

		mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				-1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		mShowAction.setDuration(1000);

		// The hide animation slides the bar up by one full height of itself over 1000 ms.
		mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				-1.0f);
		mHiddenAction.setDuration(1000);
	}

	@Override
	public void onTimer(MyTimer timer) {
		time--;
		// The fifth callback brings time to 0, stops the timer and slides the prompt out.
		if (time == 0) {
			timer.stop();
			tvPrompt.startAnimation(mHiddenAction);
			tvPrompt.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	public void onDestroy() {
		// The timer is stopped and released before the activity is destroyed.
		if (myTimer != null) {
			myTimer.stop();
			myTimer = null;
		}
		if(isFinish){
			finish();
		}
		super.onDestroy();
	}

}
