/*
 * Runs the waiting screen shown after a business order is placed, while the order waits for a
 * driver to accept it. A 300-second countdown ticks through onTimer. When it reaches zero,
 * showDialog lets the user either re-post the order through continueWait, which restarts the
 * countdown, or cancel it through cancelOrder. Both requests share the order number held by
 * OrderInfoUtil, and continueWait replaces that number with the one the server returns. Two
 * staggered scale animations pulse on the map while the screen waits. A "noBusinessDriver"
 * broadcast can end the wait early with a call-or-leave prompt.
 */
package com.pingan.daijia4customer.ui.business;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.OverlayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pingan.daijia4customer.App;
import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.bean.driver.DriverBean;
import com.pingan.daijia4customer.constant.Constant;
import com.pingan.daijia4customer.dialog.LoadingDialog;
import com.pingan.daijia4customer.ui.base.BaseMapActivity;
import com.pingan.daijia4customer.ui.map.MyOverlayManager;
import com.pingan.daijia4customer.ui.order.OrderListActivity;
import com.pingan.daijia4customer.util.DeviceUtil;
import com.pingan.daijia4customer.util.DialogAction;
import com.pingan.daijia4customer.util.DialogUtils;
import com.pingan.daijia4customer.util.MyRequestParams;
import com.pingan.daijia4customer.util.MyTimer;
import com.pingan.daijia4customer.util.OrderInfoUtil;
import com.pingan.daijia4customer.util.ToastUtils;
import com.pingan.util.WeakHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BusinessPlaceOrderActivity extends BaseMapActivity implements
		View.OnClickListener, MyTimer.Listener {

	/**
	 * Passed to MyTimer.start each time the countdown is started or restarted.
	 */
	private static final int OFFSET = 1000;

	private TextView tvInfo;
	private ImageView ivBackButton;

	private TextView tvRestTime;
	/**
	 * 定时器，计算等待时间
	 */
	private MyTimer myTimer;
	/**
	 * 重新定位
	 */
	private ImageView ivReloc;
	/**
	 * 定位Progressbar
	 */
	private ProgressBar pgReloc;
	/**
	 * Public and never read or written here.
	 */
	public int maxDistanceM;
	/**
	 * Seconds left in the current wait. onTimer decrements it and continueWait resets it to 300.
	 * The cancel response reads it to decide whether to offer the wait prompt again.
	 */
	private int time = 300; // 300秒
	private LayoutInflater mInflater;
	MyOverlayManager overlayManager;
	/**
	 * Collects the marker options added for drivers whose avatar loaded; a failed avatar load adds
	 * a marker without recording it here.
	 */
	List<OverlayOptions> optionsList = new ArrayList<OverlayOptions>();
	InfoWindow locationWin = null;
	InfoWindow gettingWin = null;
	/**
	 * 广播
	 */
	private NoDriverBrocast noDriverBrocast;
	/**
	 * 下单请求参数
	 */
	private String json;
	private LoadingDialog loadingDialog;
	/**
	 * 扩散动画
	 */
	private static final int MSG_WAVE2_ANIMATION = 2;
	private ImageView mWave1;
	private ImageView mWave2;
	private AnimationSet mAnimationSet1;
	private AnimationSet mAnimationSet2;
	private RelativeLayout rlWave;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_businbess_placeorder);
		noDriverBrocast = new NoDriverBrocast();
		// Registered before any view setup and unregistered in onDestroy, so a missing-driver
		// broadcast can arrive at any point while the screen exists.
		registerReceiver(noDriverBrocast);
		// Must run before initWave, because initView creates weakHandler and showWaveAnimation
		// posts to it.
		initView();
		initMap();
		initWave();
		changRoom(18, App.myLatLng);
		overlayManager = new MyOverlayManager(mBaiduMap);
	}

	private void registerReceiver(NoDriverBrocast noDriverBrocast) {
		IntentFilter intentFilter = new IntentFilter("noBusinessDriver");
		registerAppReceiver(noDriverBrocast, intentFilter);
	}

	private void initWave() {
		rlWave = (RelativeLayout) findViewById(R.id.rl_wave);
		rlWave.setOnClickListener(this);
		mWave1 = (ImageView) findViewById(R.id.wave1);
		mWave2 = (ImageView) findViewById(R.id.wave2);
		mAnimationSet1 = initAnimationSet();
		mAnimationSet2 = initAnimationSet();
		showWaveAnimation();
	}

	private AnimationSet initAnimationSet() {
		// true makes the set's own interpolator apply to its child animations.
		AnimationSet as = new AnimationSet(true);
		// 缩放
		ScaleAnimation sa = new ScaleAnimation(0f, 30, 0f, 30,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		sa.setDuration(4000);
		sa.setRepeatCount(Animation.INFINITE);
		as.addAnimation(sa);
		return as;
	}

	private void showWaveAnimation() {
		mWave1.startAnimation(mAnimationSet1);
		// mWave2 is started later by MyWeakHandler on MSG_WAVE2_ANIMATION, not here.
		weakHandler.sendEmptyMessageDelayed(MSG_WAVE2_ANIMATION, 2000);
	}

	private void clearWaveAnimation() {
		mWave1.clearAnimation();
		mWave2.clearAnimation();
	}

	private void initView() {
		// Created first because countDown and the wave animation both depend on it.
		weakHandler = new MyWeakHandler(this);
		setTitle("正在派单");
		// May be null if the starting intent carried no "json" extra; continueWait parses it
		// as-is.
		json = (String) this.getIntent().getSerializableExtra("json");
		tvInfo = (TextView) findViewById(R.id.tv_info);
		tvInfo.setVisibility(View.VISIBLE);
		tvInfo.setText("取消订单");
		tvInfo.setOnClickListener(this);
		tvRestTime = (TextView) findViewById(R.id.tv_rest_time);
		ivReloc = (ImageView) findViewById(R.id.iv_reloc);
		ivReloc.setOnClickListener(this);
		pgReloc = (ProgressBar) findViewById(R.id.pg_reloc);
		mInflater = LayoutInflater.from(this);
		ivBackButton = (ImageView) findViewById(R.id.iv_back_button);
		// The back arrow is hidden, and back-key presses are swallowed in onKeyDown, so the user
		// leaves only through a cancel or dialog path.
		ivBackButton.setVisibility(View.GONE);
		countDown();
		mBaiduMap.showInfoWindow(locationWin);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// Skips the superclass handling, so the back key does not close this screen.
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onStop() {
		// The waves are stopped while the screen is not visible and restarted in onStart.
		clearWaveAnimation();
		super.onStop();
	}

	@Override
	protected void onStart() {
		showWaveAnimation();
		super.onStart();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_reloc:
			reLoc();
			break;
		case R.id.tv_info:
			DialogUtils.Confirm(this, "您是否要取消此订单？", "是", "否", new DialogAction() {
				@Override
				public void OK() {
					cancelOrder();
				}
			});

			break;
		}
	}

	/**
	 * 取消订单
	 */
	private void cancelOrder() {
		loadingDialog = new LoadingDialog(this, R.style.loading_dialog,
				"正在取消订单...");
		loadingDialog.show();
		Map<String, String> params = new HashMap<String, String>();
		JSONObject param = new JSONObject();
		// The cancel request only needs the current order number; continueWait may have replaced
		// the number posted originally.
		param.put("ordCode", OrderInfoUtil.getInstance().getOrderNumber());
		// The payload is sent as a JSON string in the single form field "message".
		param.put("deviceType", "0");
		params.put("message", param.toJSONString());
		MyRequestParams<String> request = new MyRequestParams<String>(Request.Method.POST,
				String.class, Constant.businessCancelWithNoDriver,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						if (loadingDialog != null && loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						JSONObject json = JSONObject.parseObject(response);
						// Codes 0 and 2001 both mean the order is gone. Code 1007 shows the
						// server's message and opens the order list instead.
						int code = json.getInteger("resCode");
						// The countdown stops only for the resCodes below. For other codes it keeps
						// running, or the prompt is offered again if it has already ended.
						if (myTimer != null && (code == 0 || code == 2001 || code == 1007)) {
							myTimer.stop();
							myTimer = null;
						}
						switch (code) {
						case 0:
						case 2001:
							ToastUtils.showToast("订单已取消");
							finish();
							break;
						case 1007:
							ToastUtils.showToast(json.getString("resMsg"));
							Intent ordIntent = new Intent(
									BusinessPlaceOrderActivity.this,
									OrderListActivity.class);
							// The status extra is sent as the string "1001", not as an int.
							ordIntent.putExtra("statu", 1001 + "");
							startActivity(ordIntent);
							finish();
							break;
						default:
							// A failed cancel after the countdown has ended would leave the user
							// with no prompt, so the wait dialog is shown again.
							if (time == 0) {
								showDialog();
							}
							break;
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						if (loadingDialog != null && loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						// The timer keeps running after a network failure, so the user can retry
						// while the countdown continues.
						ToastUtils.showToast("网络异常");
					}
				}, params);
		App.sQueue.add(request);
	}

	/**
	 * 倒计时的开始
	 */
	private void countDown() {
		myTimer = new MyTimer(this);
		myTimer.start(OFFSET);
	}

	@Override
	public void onTimer(MyTimer timer) {
		// Example: when time goes from 126 to 125, the label shows "2:05".
		time -= 1;
		tvRestTime.setText(String.format(Locale.getDefault(), "%d:%02d",
				time / 60, time % 60));
		if (time == 0) {
			showDialog();
			// Stopping at zero keeps time from going negative and keeps showDialog from firing
			// again on later ticks.
			if (myTimer != null) {
				myTimer.stop();
				myTimer = null;
			}
		}
	}

	/** 弹窗提醒是否继续等待后台 抢单 */
	private void showDialog() {
		// Confirm buttons: OK means keep waiting and NO means cancel, which makes every expired
		// wait end in one of the two requests.
		DialogUtils.Confirm(this, new DialogAction() {
			@Override
			public void OK() {
				continueWait();
				super.OK();
			}

			@Override
			public void NO() {
				cancelOrder();
				super.NO();
			}
		});
	}

	/**
	 * 继续等待接单,5分钟
	 */
	private void continueWait() {
		Map<String, String> params = new HashMap<String, String>();
		JSONObject param = new JSONObject();
		com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject
				.parseObject(json);
		// Only the order code is overwritten; every other field of the original order JSON is
		// re-posted unchanged.
		jsonObject.put("ordCode", OrderInfoUtil.getInstance().getOrderNumber());
		params.put("message", jsonObject.toJSONString());
		MyRequestParams<String> request = new MyRequestParams<String>(Request.Method.POST,
				String.class, Constant.continueWait,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						JSONObject json = JSONObject.parseObject(response);
						int code = json.getIntValue("resCode");
						if (code == 0) {
							// The old timer is stopped before a new one is created so that two
							// timers never decrement time together.
							if (myTimer != null) {
								myTimer.stop();
								myTimer = null;
							}
							JSONArray orderArray = json.getJSONArray("orderList");
							// The server issues a new order number, taken from the first entry of
							// orderList; later cancel or wait calls use it.
							OrderInfoUtil.getInstance().setOrderNumber(
									orderArray.getJSONObject(0).getString("ordCode"));
							time = 300;
							myTimer = new MyTimer(BusinessPlaceOrderActivity.this);
							myTimer.start(OFFSET);
						} else {
							// Any non-zero code or network failure brings the prompt back, so the
							// user must again choose to wait or cancel.
							showDialog();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtils.showToast("网络异常");
						showDialog();
					}
				}, params);
		App.sQueue.add(request);
	}

	/**
	 * 重新定位
	 */
	@Override
	public void onReceiveLocation(BDLocation location) {
		super.onReceiveLocation(location);
		// Hides the spinner that reLoc shows, whether or not reLoc started this fix.
		pgReloc.setVisibility(View.GONE);
	}

	/**
	 * 展示司机详情
	 */
	public void getDriverInfoView(final DriverBean bean) {
		final View view = mInflater.inflate(R.layout.mapview_driver_info, null);
		TextView name = (TextView) view.findViewById(R.id.tv_name);
		RatingBar score = (RatingBar) view.findViewById(R.id.rb_score);
		TextView isServing = (TextView) view.findViewById(R.id.tv_is_serving);
		name.setText(bean.getDriverName());
		// Only work status 2 shows the star rating; any other status shows the serving label
		// instead.
		if (bean.getWorkStatus() != 2) {
			score.setVisibility(View.GONE);
			isServing.setVisibility(View.VISIBLE);
		} else {
			score.setVisibility(View.VISIBLE);
			score.setRating(bean.getStarLevel());
			isServing.setVisibility(View.GONE);
		}
		final ImageView ivDriverTag = (ImageView) view
				.findViewById(R.id.iv_driver_tag);
		ImageLoader.getInstance().loadImage(bean.getHeaderImgUrl(),
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String s, View targetView) {

					}

					@Override
					public void onLoadingFailed(String s, View targetView,
							FailReason failReason) {
						// The marker is still placed without the avatar, but it is not added to
						// optionsList.
						markerUtil.addMarker2(bean.getLat(),
								bean.getLon(), view, null);
					}

					@Override
					public void onLoadingComplete(String s, View targetView,
							Bitmap bitmap) {

						try {
							// The avatar is set on the inflated view before that view is passed to
							// addMarker2.
							ivDriverTag.setImageBitmap(bitmap);
							OverlayOptions option = markerUtil.addMarker2(
									bean.getLat(), bean.getLon(), view,
									null);
							optionsList.add(option);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onLoadingCancelled(String s, View targetView) {

					}
				});
	}

	/**
	 * 重新定位
	 */
	private void reLoc() {
		// The visible spinner doubles as a busy flag, so taps made while a fix is pending are
		// ignored.
		if (pgReloc.getVisibility() != View.VISIBLE) {
			if (mBaiduMap != null) {
				// Clears every overlay on the map, not only the location marker.
				mBaiduMap.clear();
			}
			pgReloc.setVisibility(View.VISIBLE);
			// Timeout: if no location arrives within 10 seconds, the spinner is hidden so that
			// reLoc can be used again.
			weakHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (pgReloc.getVisibility() == View.VISIBLE) {
						pgReloc.setVisibility(View.GONE);
					}
				}
			}, 10000);
			mLocClient.requestLocation();
		}
	}

	@Override
	public void onDestroy() {
		clearWaveAnimation();
		// Stops any running countdown so that onTimer cannot fire for a destroyed screen.
		if (myTimer != null) {
			myTimer.stop();
			myTimer = null;
		}
		if (noDriverBrocast != null) {
			unregisterReceiver(noDriverBrocast);
		}
		super.onDestroy();
	}
	
	private MyWeakHandler weakHandler;
	
	/**
	 * Declared static so it holds no implicit reference to the activity. The activity is handed in
	 * as t and checked before use.
	 */
	private static final class MyWeakHandler extends WeakHandler<BusinessPlaceOrderActivity> {

		public MyWeakHandler(BusinessPlaceOrderActivity t) {
			super(t);
		}

		@Override
		public void handleMessage(Message msg, BusinessPlaceOrderActivity t) {
			if (t != null) {
				switch (msg.what) {
				case MSG_WAVE2_ANIMATION:
					t.mWave2.startAnimation(t.mAnimationSet2);
					break;
				}
			}
		}
	}
	
	

	class NoDriverBrocast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("noBusinessDriver")) {
				// The prompt is offered only while the stored order status is 100. NO closes the
				// screen, and OK places a call while leaving it open.
				if(OrderInfoUtil.getInstance().getStatus()==100){
					DialogUtils.Confirm(BusinessPlaceOrderActivity.this,
							"司机忙碌，暂时无法提供服务，仍需代驾服务，请拨打400-000-0000联系客服",
							new DialogAction() {
								@Override
								public void OK() {
									DeviceUtil.call(BusinessPlaceOrderActivity.this,
											"4000000000");
								}

								@Override
								public void NO() {
									super.NO();
									finish();
								}
							});
				}
			}
		}
	}

}
