/*
 * Shows a reserved business-driving order after a driver has accepted it, filling the detail
 * fields from a ReserveOrderDetail passed in the launching Intent and offering chat, phone, map,
 * order-list, home and cancel actions. onCreate inflates the layout, and initView binds the views,
 * starts the prompt timer and animations, then reads the extras. A prompt bar slides in on open
 * and slides out once onTimer has counted five callbacks down. The isFinish flag is cleared by
 * actions that open another screen, set again in onResume, and checked in onDestroy.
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pingan.daijia4customer.App;
import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.bean.order.ReserveOrderDetail;
import com.pingan.daijia4customer.ui.base.BaseActivity;
import com.pingan.daijia4customer.ui.business.BusinessPositionActivity;
import com.pingan.daijia4customer.ui.map.Location3Activity;
import com.pingan.daijia4customer.ui.order.OrderCancelActivity;
import com.pingan.daijia4customer.ui.order.OrderListActivity;
import com.pingan.daijia4customer.util.ConnectRongYunUtil;
import com.pingan.daijia4customer.util.DateTimeUtil;
import com.pingan.daijia4customer.util.DeviceUtil;
import com.pingan.daijia4customer.util.DialogAction;
import com.pingan.daijia4customer.util.DialogUtils;
import com.pingan.daijia4customer.util.MyTimer;
import com.pingan.daijia4customer.util.StringUtils;
import com.pingan.daijia4customer.util.ToastUtils;
import com.pingan.daijia4customer.weiget.CircleImageView;

/** 司机已接单 */
public class AcceptOrderActivity extends BaseActivity implements View.OnClickListener, MyTimer.Listener {
	private TextView tvInfo;
	private ImageView ivCallPhone, ivChat;
	private TextView llGobackHome;
	private TextView  llOrderList;
	private CircleImageView ivPhoto;
	private RelativeLayout rlStartAddress;
	private MyTimer myTimer;
	/**
	 * Counts timer callbacks before the prompt bar hides: it starts at 5, onTimer lowers it by one
	 * per tick, and the bar hides when it reaches 0.
	 */
	private int time = 5;
	private TranslateAnimation mShowAction, mHiddenAction; // 动画
	private TextView tvPrompt;// 提示条
	//查询路径
	private ImageView ivQueryTrack;
	/** 预约的一些信息，预约起始时间，预约结束时间， 预约时长 接单时间*/
	private TextView tvWorkNum, tvSubscribeTime, tvEndTime, tvDurationTime, tvAcceptTime;
	/**预约地点*/
	private TextView tvDurationAddress;
	/**备注*/
	private TextView tvRemark;

	/**
	 * Order details read from the "reserve" extra; when absent it stays null, the detail fields
	 * keep their layout text, and the chat and call buttons do nothing.
	 */
	private ReserveOrderDetail reserveOrderDetail;
	
	/**
	 * ordCode is forwarded to the cancel screen; fromInto decides what the order-list button does
	 * ("1" opens the list, "2" just closes this screen).
	 */
	private String fromInto, ordCode;
	/**
	 * Cleared by the chat, call and map actions, set again in onResume and by the list and home
	 * buttons; onDestroy calls finish() only while it is true.
	 */
	private boolean isFinish = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_businbess_accept_order);
		initView();
	}

	private void initView() {
		setTitle("司机已接单");
		tvInfo = (TextView) findViewById(R.id.tv_info);
		// The shared title-bar action text is reused here as the cancel-order button.
		tvInfo.setVisibility(View.VISIBLE);
		
		tvInfo.setText("取消订单");
		tvInfo.setOnClickListener(this);
		
		ivCallPhone = (ImageView) findViewById(R.id.iv_call_phone);
		ivCallPhone.setOnClickListener(this);
		
		ivChat = (ImageView) findViewById(R.id.iv_chat);
		ivChat.setOnClickListener(this);
		
		ivPhoto = (CircleImageView) findViewById(R.id.iv_photo);
		
		llOrderList = (TextView) findViewById(R.id.ll_order_list);
		llOrderList.setOnClickListener(this);
		llGobackHome = (TextView)findViewById(R.id.goback_home);
		llGobackHome.setOnClickListener(this);
		
		rlStartAddress = (RelativeLayout)findViewById(R.id.rl_start_address);
		rlStartAddress.setOnClickListener(this);
		tvPrompt = (TextView) findViewById(R.id.tv_prompt);
		// An alpha of 180 out of 255 leaves the prompt background partly transparent.
		tvPrompt.getBackground().setAlpha(180);
		ivQueryTrack = (ImageView) findViewById(R.id.iv_query_track);
		ivQueryTrack.setOnClickListener(this);
		
		// setAnim must run before startAnimation because it creates mShowAction; it also starts
		// the timer that later hides the bar.
		setAnim();
		tvPrompt.startAnimation(mShowAction);
		tvPrompt.setVisibility(View.VISIBLE);
		
		tvWorkNum = (TextView)findViewById(R.id.tv_work_num);
		tvSubscribeTime = (TextView)findViewById(R.id.tv_subscribe_time);
		tvEndTime = (TextView)findViewById(R.id.tv_end_time);
		tvDurationTime = (TextView)findViewById(R.id.tv_duration_time);
		tvAcceptTime = (TextView)findViewById(R.id.tv_accept_time);
		tvDurationAddress = (TextView)findViewById(R.id.tv_duration_address);
		tvRemark = (TextView)findViewById(R.id.tv_remark_content);
		
		ordCode = getIntent().getStringExtra("ordCode");
		fromInto = getIntent().getStringExtra("fromInto");
		reserveOrderDetail = (ReserveOrderDetail) getIntent().getSerializableExtra("reserve");
		if(reserveOrderDetail != null){
			// Driver name and driver code are joined by three spaces on one line.
			tvWorkNum.setText(reserveOrderDetail.getDriverName()+"   "+reserveOrderDetail.getDriverCode());
			tvSubscribeTime.setText(DateTimeUtil.validateDateTimeNoSecond(reserveOrderDetail.getReserveTime()));
			tvEndTime.setText(DateTimeUtil.validateDateTimeNoSecond(reserveOrderDetail.getReserveEndTime()));
			// The int cast drops any fractional part of the reserved duration before the 小时 suffix
			// is added.
			tvDurationTime.setText((int)reserveOrderDetail.getReserveTimeLong()+"小时");
			tvAcceptTime.setText(DateTimeUtil.validateDateTimeNoSecond(reserveOrderDetail.getAcceptTime()));
			tvDurationAddress.setText(reserveOrderDetail.getReserveAddress());
			ImageLoader.getInstance().displayImage(reserveOrderDetail.getHeaderImgUrl(), ivPhoto);
			String remark = reserveOrderDetail.getReserveRemarks();
			// A blank remark is shown as 无 so the row is never left empty.
			if(StringUtils.isBlank(reserveOrderDetail.getReserveRemarks())){
				remark = "无";
			}
			tvRemark.setText(remark);
		}
	}

	/** 设置动画 */
	private void setAnim() {
		myTimer = new MyTimer(this);
		myTimer.start(1000);

		// Both animations move only vertically, measured in the prompt's own height: show goes
		// from -1.0 (one full height above its place) to 0, and hide goes from 0 to -1.0, each
		// over 1000 ms.
		mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				-1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		mShowAction.setDuration(1000);

		mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				-1.0f);
		mHiddenAction.setDuration(1000);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Coming back to this screen, for example after a chat or call, re-arms finishing in
		// onDestroy.
		isFinish = true;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_chat:
			isFinish = false;
			if(reserveOrderDetail != null){
				String driverCode = reserveOrderDetail.getDriverCode();
				// Chat opens when the chat client reports a connection or a token is already held;
				// otherwise a connection-failure toast is shown.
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
			// This opens the same screen as the address row; only the title extra differs (司机已接单
			// instead of 预约位置).
			reserveIntent.putExtra("title", "司机已接单");
			startActivity(reserveIntent);
			
			break;

		case R.id.ll_order_list: // 进入新页面--->返回订单列表
			isFinish = true;
			// Any fromInto value other than "1" or "2" leaves this button without effect.
			if(fromInto.equals("1")){
				Intent toList = new Intent(this, OrderListActivity.class);
				toList.putExtra("statu", "1001");
				startActivity(toList);
				
			}else if(fromInto.equals("2")){
				finish();
				 
			}
			break;

		case R.id.goback_home: // 进入新页面--->返回首页
			isFinish = true;
			// Home opens with type 商务代驾, and this screen is closed behind it.
			Intent intent = new Intent(this, Location3Activity.class);
			intent.putExtra("type", "商务代驾");
			startActivity(intent);
			finish();
			break;
		case R.id.tv_info:
			String message = "您确定要取消此订单吗？";
			// Cancellation takes two steps: confirming opens OrderCancelActivity with request code
			// 1 and orderType 1, and onActivityResult closes this screen when that activity
			// returns result 1.
			DialogUtils.Confirm(this, message, "是", "否",
					new DialogAction() {

						@Override
						public void OK() {
							
							Intent intent = new Intent(AcceptOrderActivity.this, OrderCancelActivity.class);
							intent.putExtra("ordCode", ordCode);
							intent.putExtra("orderType", 1);
							startActivityForResult(intent, 1);
						}
					});
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, so any activity started for a result that returns 1,
		// such as a completed cancellation, closes this screen.
		if(resultCode == 1){
			finish();
		}

	}

	@Override
	public void onTimer(MyTimer timer) {
		// With time starting at 5, the fifth callback brings it to 0, stops the timer and slides
		// the prompt away.
		time--;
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
		// The timer is stopped and dropped before the activity goes away.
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
