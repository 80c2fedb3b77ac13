/*
 * Lets a signed-in user book one or more drivers for someone else. The form collects a driver
 * count, contact phone, pickup point, destination, coupon and a balance-payment choice, then posts
 * an order. Pickup, destination, phone and coupon are chosen on other screens started for a
 * result, and onActivityResult writes their answers back into the text views and into the shared
 * App location fields. Pressing submit first calls IsUnfinishedOrder, and only its success
 * response calls submitOrder, which reads App.waitAddr, App.waitLatLng, App.waitResult and the
 * coupon held by CouponsManager. Both requests share the loadingDialog field, which each callback
 * dismisses and clears.
 */
package com.pingan.daijia4customer.ui.order;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.pingan.daijia4customer.App;
import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.adapter.DaiJiaoPopupAdapter;
import com.pingan.daijia4customer.bean.CouponsBean;
import com.pingan.daijia4customer.bean.response.BaseResponse;
import com.pingan.daijia4customer.bean.response.YueResponse;
import com.pingan.daijia4customer.constant.Constant;
import com.pingan.daijia4customer.data.CouponsManager;
import com.pingan.daijia4customer.data.PriceManger;
import com.pingan.daijia4customer.dialog.LoadingDialog;
import com.pingan.daijia4customer.request.RequestUtil;
import com.pingan.daijia4customer.ui.base.BaseActivity;
import com.pingan.daijia4customer.ui.feedback.CouponsActivity;
import com.pingan.daijia4customer.ui.map.SearchPoiActivity;
import com.pingan.daijia4customer.ui.userinfo.PhoneActivity;
import com.pingan.daijia4customer.util.CheckUtils;
import com.pingan.daijia4customer.util.DialogAction;
import com.pingan.daijia4customer.util.DialogUtils;
import com.pingan.daijia4customer.util.MyRequest;
import com.pingan.daijia4customer.util.OrderInfoUtil;
import com.pingan.daijia4customer.util.StringUtils;
import com.pingan.daijia4customer.util.ToastUtils;
import com.pingan.daijia4customer.util.UserInfoUtil;
import com.pingan.data.DriverType;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DaiJiaoDriverActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Request codes passed to startActivityForResult; onActivityResult picks its branch by which
	 * code comes back, and toSearch also forwards the code to SearchPoiActivity as an extra.
	 */
	private static final int TO_SELECT_PHONE = 1;
	private static final int TO_DAIJIAO_SITE = 2;
	private static final int TO_DEST_TINATION = 3;
	private static final int TO_TO_COUPON = 4;
	
	private TextView tdrivernumber;
	private TextView tphone;
	private TextView tsite;
	private TextView tdestination;
	private TextView tvCoupon;
	private TextView tpredict;
	private PopupWindow popupWindow;
	private ListView number;
	private List<String> list;
	private LinearLayout ll;
	private View hide;
	/**
	 * Pickup coordinates from the last pickup selection on this screen; they stay 0 until then,
	 * which makes toSearch fall back to App.waitLatLng.
	 */
	private double waitLat;
	private double waitLon;
	/**
	 * Holds the label text such as "3名", not a number; IsUnfinishedOrder strips the last character
	 * to get the count.
	 */
	private String driverNum;  //代驾司机数量
	/**
	 * Shared by both network calls; each callback dismisses it and sets it to null, so the next
	 * call creates a new one.
	 */
	private LoadingDialog loadingDialog;
	private LinearLayout llCbChange;
	private CheckBox account;
	private double userAmount;//用户余额

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daijiao);
		setTitle("代叫司机");
		initView();
		loadView();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every branch needs a non-null data Intent; without one nothing on the form changes.
		if (TO_DAIJIAO_SITE == requestCode && data != null) {
			String addrName = data.getStringExtra("addrName");
			// Missing coordinate extras default to the current App.waitLatLng, so a result without
			// them keeps the old pickup point.
			waitLat = data.getDoubleExtra("latitude", App.waitLatLng.latitude);
			waitLon = data.getDoubleExtra("longitude", App.waitLatLng.longitude);
			String waitAddr = data.getStringExtra("addrName");
			// App.waitAddr is what submitOrder sends as fromStreet, so only a non-blank name
			// overwrites it.
			if (!StringUtils.isBlank(waitAddr)) {
				App.waitAddr = waitAddr;
			}
			App.waitLatLng = new LatLng(waitLat, waitLon);
			if(!StringUtils.isBlank(addrName)){
				tsite.setText(addrName);
			}
		}else if (TO_DEST_TINATION == requestCode && data != null) {
			String addrName = data.getStringExtra("addrName");
			// Without a distance extra the estimate uses 5000 metres; the label shows whatever
			// PriceManger.calPriceMethod returns for that distance, followed by the yuan sign.
			int distanceM = data.getIntExtra("distanceM", 5000);
			if(!StringUtils.isBlank(addrName)){
				tdestination.setText(addrName);
			}
			tpredict.setText(PriceManger.calPriceMethod(distanceM)+"元");
		} else if (TO_SELECT_PHONE == requestCode && data != null) {
			tphone.setText(data.getStringExtra("phone"));
		} else if (TO_TO_COUPON == requestCode && data != null) {
			// An absent bundle clears the coupon held by CouponsManager; setCoupon then redraws
			// the label from the new use type.
			Bundle bundle = data.getBundleExtra("couponbundle");
			if(bundle!=null) {
				CouponsBean detail = (CouponsBean) bundle.getSerializable("CouponsBean");
				CouponsManager.instance.setCurrentCouponsBean(detail);
			} else {
				CouponsManager.instance.setCurrentCouponsBean(null);
			}
			setCoupon();
		}
	}

	private void initView() {
		View.OnClickListener itemOnClickListener = createItemOnClickListener();
		
		View driverNumber = findViewById(R.id.activity_daijiao_drivernumber); //司机数量项
		driverNumber.setOnClickListener(itemOnClickListener);
		// Item styles the row's label and icon and returns the row's value text view, which the
		// fields keep for later reads and writes.
		Item itemDriverNumber = Item.createDriverNumberItem(driverNumber);
		tdrivernumber = itemDriverNumber.value;
		// Defaults to one driver, which matches the first entry the count popup always offers, so
		// submit works without opening the popup.
		tdrivernumber.setText("1名");
		
		View phone = findViewById(R.id.activity_daijiao_phone); //电话项
		phone.setOnClickListener(itemOnClickListener);
		Item itemPhone = Item.createPhoneItem(phone);
		tphone = itemPhone.value;
		
		View add = findViewById(R.id.activity_daijiao_site);
		add.setOnClickListener(itemOnClickListener);
		Item itemAdd = Item.createAddItem(add);
		tsite = itemAdd.value;

		View destination = findViewById(R.id.activity_daijiao_destination);
		destination.setOnClickListener(itemOnClickListener);
		Item itemDestination = Item.createDestinationItem(destination);
		tdestination = itemDestination.value;
		// Tapping the value text itself also opens destination search, besides the row's own
		// listener.
		tdestination.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toSearch(TO_DEST_TINATION);
			}
		});
		hide = findViewById(R.id.activity_daijiao_hide);
		
		tvCoupon = (TextView) findViewById(R.id.tv_coupon);
		tvCoupon.setOnClickListener(this);
		// Called here so the coupon label reflects CouponsManager before the user picks anything.
		setCoupon();
		tpredict = (TextView) findViewById(R.id.daijiao_tv_predict);
		findViewById(R.id.activity_daijiao_but).setOnClickListener(this);
		ll = (LinearLayout) findViewById(R.id.linearlayout);
		
		account = (CheckBox) findViewById(R.id.activity_daijiao_account);
		// Only a change to checked fetches the balance; unchecking sends no request.
		account.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (account.isChecked())
				getYue(UserInfoUtil.getInstance().getLogin());
			}
		});
		
		// This row toggles the checkbox through onClick, and the toggle in turn fires the checkbox
		// listener.
		llCbChange = (LinearLayout) findViewById(R.id.ll_cb_change);
		llCbChange.setOnClickListener(this);
		//设置初始上车地点
		if (!StringUtils.isBlank(App.myAddr)) {
			tsite.setText(App.myAddr);
		}
	}

	private void setCoupon() {
		// Three states: use shows the amount and name of the current coupon, noUse invites picking
		// one, and any other type disables the label so CouponsActivity cannot be opened.
		CouponsManager.UseType useType = CouponsManager.getUseType(DriverType.life);
		tvCoupon.setEnabled(true);
		if(useType == CouponsManager.UseType.use){
			CouponsBean currentCouponsBean = CouponsManager.instance.getCurrentCouponsBean();
			tvCoupon.setText(currentCouponsBean.getCouponAmount()+"元"+currentCouponsBean.getCouponName());
		} else if (useType == CouponsManager.UseType.noUse){
			tvCoupon.setText("未使用代驾券");
		} else{
			tvCoupon.setText("暂无代驾券可用");
			tvCoupon.setEnabled(false);
		}
	}
	
	private View.OnClickListener createItemOnClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The driver-number row opens the count popup; the phone row and both address rows
				// open screens whose results come back through onActivityResult.
				switch (v.getId()) {
				case R.id.activity_daijiao_drivernumber:
					//选择司机数量
					showWindow(v);
					ToastUtils.showToast("选择司机", false);
					break;
				case R.id.activity_daijiao_phone:
					Intent intentPhone = new Intent(DaiJiaoDriverActivity.this, PhoneActivity.class);
					startActivityForResult(intentPhone, TO_SELECT_PHONE);
					break;
				case R.id.activity_daijiao_site:
					toSearch(TO_DAIJIAO_SITE);
					break;
				case R.id.activity_daijiao_destination:
					toSearch(TO_DEST_TINATION);
					break;
				default:
					break;
				}
			}
		};
	}

	private void loadView() {
		// The contact phone defaults to the login account; a result from PhoneActivity can replace
		// it.
		tphone.setText(UserInfoUtil.getInstance().getLogin());
	}
	/**
	 * linkTel receives the login number and callMobile the phone shown on the form; only
	 * single-driver orders have linkTel checked as a phone number.
	 */
	private void submitOrder(String linkTel, ReverseGeoCodeResult myResult, int driverNum, String callMobile) {
		MobclickAgent.onEvent(mContext, "DaijiaoMakeOrder");
		//验证用户手机号是否正确
		if(driverNum == 1 && !CheckUtils.checkPhone(linkTel)){
			ToastUtils.showToast("请检查输入是否正确");
			return;
		}
		// App.waitResult is the reverse-geocoded position; without it the city, district and area
		// id cannot be filled, so nothing is sent.
		if (null == myResult) {
			ToastUtils.showToast("还未获取到您的位置，请稍等");
			return;
		}
		JSONObject params = new JSONObject();
		params.put("ordMobile", callMobile);
		params.put("linkTel", linkTel);
		params.put("callinCity", myResult.getAddressDetail().city);
		params.put("callinCounty", myResult.getAddressDetail().district);
		params.put("areaId", RequestUtil.getCurCity(myResult));
		params.put("fromStreet", App.waitAddr);
		// The location is sent as longitude first, then latitude, separated by a comma.
		params.put("fromLonLat", App.waitLatLng.longitude +","+ App.waitLatLng.latitude);
		params.put("orderSource", "0");
		params.put("ordDriverNumber", driverNum);//司机数量
		params.put("deviceType", 0);
		// One driver uses order mode 1 and merges in the coupon fields from CouponsManager;
		// several drivers use mode 2 and always send isUsedCoupon 0, so a selected coupon is not
		// applied.
		if (driverNum == 1) {
			params.put("ordMode", 1);
			Map<String, String> takeCurrentCouponsBeanMessage = CouponsManager.getCurrentCouponsBeanMessage();
			params.putAll(takeCurrentCouponsBeanMessage);
		} else {
			params.put("ordMode", 2);
			params.put("isUsedCoupon", 0);//不使用代叫券
		}
		params.put("userName", UserInfoUtil.getInstance().getUserName());
		params.put("userCode", UserInfoUtil.getInstance().getLogin());
		// The balance-payment flag is 1 only when the checkbox is ticked at the moment of
		// submitting.
		params.put("isPayUserAccount", account.isChecked()?1:0);
		loadingDialog = new LoadingDialog(this, R.style.loading_dialog, "提交订单");
		loadingDialog.show();
		MyRequest<String> request = new MyRequest<String>(Method.POST,
				String.class, Constant.makeOrder,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String result) {
						if (loadingDialog != null && loadingDialog.isShowing()) {
							loadingDialog.dismiss();
							loadingDialog = null;
						}

						JSONObject json = JSONObject.parseObject(result);
						try {

							// 10001 and 10002 send the user to log in again, 0 means success, and
							// any other code only shows a network toast; a body without resCode
							// throws on unboxing, and the catch leaves the screen as it is.
							int code = json.getInteger("resCode");
							if (code == 10001 || code == 10002) {
								RequestUtil.othersLogin(DaiJiaoDriverActivity.this);
							} else if (code == 0) {
								// The coupon is marked used before the order code is checked, so
								// the no-driver outcome also consumes it.
								CouponsManager.instance.onCurrentCouponsUsed();

								JSONArray array = json
										.getJSONArray("orderList");
								String orderCode = array.getJSONObject(0)
										.getString("ordCode");
								// Only the first entry of orderList is examined; if it matches the
								// no-driver code from OrderInfoUtil, the screen closes with a
								// toast instead of opening the waiting screen.
								if (OrderInfoUtil
										.getInstance()
										.getNoDriverCode()
										.equals(orderCode)) {
									ToastUtils.showToast("附近没有司机");
									finish();
								} else {
									// 代叫
									OrderInfoUtil.getInstance().setOrdType(0);
									ToastUtils.showToast("下单请求成功，请等待司机接单");
									OrderInfoUtil.getInstance().setStatus(0);
									OrderInfoUtil.getInstance().setOrderCode(
											orderCode);
									startActivity(new Intent(mContext,
											PlaceOrderActivity.class));
									finish();
								}
							} else {
								ToastUtils.showToast("网络异常");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (loadingDialog != null && loadingDialog.isShowing()) {
							loadingDialog.dismiss();
							loadingDialog = null;
						}
						ToastUtils.showToast("网络异常");
					}
				}, params.toJSONString(), true);
		App.sQueue.add(request);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_coupon:
			CouponsActivity.openForResult(this, DriverType.life, TO_TO_COUPON);
			break;
			//切换余额抵扣的checkbox
		case R.id.ll_cb_change:
			// Setting the checkbox here fires its listener, so ticking it through this row also
			// fetches the balance.
			account.setChecked(!account.isChecked());
			break;
		case R.id.activity_daijiao_but:
			//提交订单
			//判断有效性
			driverNum = tdrivernumber.getText().toString();
			if (StringUtils.isBlank(driverNum)) {
				ToastUtils.showToast("请选择代驾司机数量");
				return;
			}
			//判断用户是否有未完成的订单
			IsUnfinishedOrder(UserInfoUtil.getInstance().getLogin());
			break;
		default:
			break;
		}
	}

	private void showWindow(View v) {
		// The popup and its option list are built once and reused on later calls, so the choices
		// reflect ordNumMonth as it was read on the first open.
		if(popupWindow == null){
			//1、加载弹窗布局
			View view = View.inflate(getApplicationContext(), R.layout.daijiao_popup_window, null);
			
			number = (ListView) view.findViewById(R.id.daijiao_popup_lv);
			if (list == null) {
				list = new ArrayList<String>();
			}else{
				list.clear();
			}
			// Options grow with ordNumMonth from the saved user info: no info, a null value or
			// under 2 gives 1 option; 2 to 4 gives 3; 5 to 7 gives 4; 8 or more gives 5. For
			// example, ordNumMonth 6 offers 1名 to 4名.
			if (StringUtils.isBlank(UserInfoUtil.getInstance().getUserInfo())) {
				list.add("1名");
			}else{
				Integer times = JSONObject.parseObject(UserInfoUtil.getInstance().getUserInfo()).getInteger("ordNumMonth");
				if (times == null || times < 2) {
					list.add("1名");
				}else if (times < 5 ) {
					//2~4次
					list.add("1名");
					list.add("2名");
					list.add("3名");
				}else if (times < 8){
					//5~7次
					list.add("1名");
					list.add("2名");
					list.add("3名");
					list.add("4名");
				}else{
					//8以上
					list.add("1名");
					list.add("2名");
					list.add("3名");
					list.add("4名");
					list.add("5名");
				}
			}
			DaiJiaoPopupAdapter Adapter = new DaiJiaoPopupAdapter(this, list);
			number.setAdapter(Adapter);
			//2、把布局给包装成特定大小PopupWindow
			popupWindow = new PopupWindow(view);
			popupWindow.setWidth(LayoutParams.MATCH_PARENT);
			popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
			
		}
		//设置窗口有焦点
		popupWindow.setFocusable(true);
		//设置窗口以外的位置能够点击，点击之后窗口会自动消失
		popupWindow.setOutsideTouchable(true);
		//popupWindow背景设置
		ColorDrawable dw = new ColorDrawable(Color.CYAN);
		popupWindow.setBackgroundDrawable(dw);
		//设置屏幕变暗
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.5f;
		getWindow().setAttributes(lp);
		//监听窗口消失
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				//屏幕变亮
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
		//3、设置窗口跟控件的位置关系
		popupWindow.showAtLocation(ll, Gravity.BOTTOM, -1, -1);
		//点击列表
		number.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int pos,
					long id) {
				// Position 0 is always 1名, so the hidden section is shown only for a single driver
				// and hidden for any larger count.
				tdrivernumber.setText(list.get(pos));
				if (pos == 0) {
					hide.setVisibility(View.VISIBLE);
				}else{
					hide.setVisibility(View.GONE);
				}
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});
	}
	
	/**
	 * Broadcasts an action made of "change_map" plus the status number; for example, status 2
	 * gives change_map2.
	 */
	private void sendBroadcast(int status){
		Intent recIn = new Intent();
		recIn.setAction("change_map" + status);
		mContext.sendBroadcast(recIn);
	}

	/**
	 * Wraps one form row: the constructor sets the row background, the label text and its left
	 * icon, and keeps the row's value view with an optional grey hint.
	 */
	private static final class Item {
		public final TextView value;

		private Item(View group, int labelRes, int labelIcon, String labelHint) {
			TextView textLabel = (TextView) group
					.findViewById(R.id.text_label);
			group.setBackgroundResource(R.drawable.bg_my_content_selected);
			textLabel.setText(labelRes);
			textLabel.setCompoundDrawablesWithIntrinsicBounds(
					labelIcon, 0, 0, 0);
			value = (TextView) group.findViewById(R.id.text_value);
			value.setHint(labelHint);
			value.setHintTextColor(Color.parseColor("#898989"));
		}

		// 司机数量
		public static Item createDriverNumberItem(View group) {
			return new Item(group, R.string.daijiao_item_label_num,
					R.drawable.home_djsj_body_sjslicon, null);
		}

		// 电话
		public static Item createPhoneItem(View group) {
			return new Item(group, R.string.daijiao_item_label_phone,
					R.drawable.djsj_body_lxdh_icon, null);
		}

		// 上车地点
		public static Item createAddItem(View group) {
			return new Item(group, R.string.daijiao_item_label_add,
					R.drawable.djsj_body_lxdz_icon, null);
		}

		// 目的地
		public static Item createDestinationItem(View group) {
			// Only the destination row gets a hint; the other rows pass null.
			return new Item(group, R.string.daijiao_item_label_destination,
					R.drawable.djsj_body_lxdz_icon, "输入目的地估算费用");
		}
	}
	
	private void toSearch(int code) {
		Intent pointsIntent = new Intent(mContext, SearchPoiActivity.class);
		// For a destination search, a positive pickup latitude from this screen centres the search
		// on that pickup; otherwise App.waitLatLng is used, and if it is null the search stops
		// with a toast.
		if (code == TO_DEST_TINATION && waitLat > 0.0001 && waitLat > 0.0001) {
			pointsIntent.putExtra("latitude", waitLat);
			pointsIntent.putExtra("longitude", waitLon);
		}else{
			if (App.waitLatLng == null) {
				ToastUtils.showToast("暂未获取到经纬度，请重试！");
				return;
			}
			pointsIntent.putExtra("latitude", App.waitLatLng.latitude);
			pointsIntent.putExtra("longitude", App.waitLatLng.longitude);
		}
		// The user's own position and address are always added, so App.myLatLng must be set before
		// any search opens.
		pointsIntent.putExtra("myLatitude", App.myLatLng.latitude);
		pointsIntent.putExtra("myLongitude", App.myLatLng.longitude);
		pointsIntent.putExtra("myAddr", App.myAddr);
		pointsIntent.putExtra("requestCode", code);
		startActivityForResult(pointsIntent, code);
	}
	
	/**
	 * A blank phone skips the request. On success the balance is stored in userAmount and a notice
	 * appears when it is below 100; errors are ignored, so the checkbox stays ticked.
	 */
	private void getYue(String phone) {
		if(!StringUtils.isBlank(phone)){
			JSONObject param = new JSONObject();
			param.put("userCode", phone);
			param.put("userId", phone);
			param.put("deviceType", 0);
			MyRequest<YueResponse> request = new MyRequest<YueResponse>( Method.POST, YueResponse.class, Constant.getYue, 
					new Response.Listener<YueResponse>() {

						@Override
						public void onResponse(YueResponse response) {
							if(response.getResCode() == 10001 || response.getResCode() == 10002){
								RequestUtil.othersLogin(DaiJiaoDriverActivity.this);
							}else if(response.getResCode() == 0){
								if(response.getUserAmount()!=null) {
									userAmount = response.getUserAmount().getAmount();
									if(userAmount < 100){
										DialogUtils.noticeDialog(DaiJiaoDriverActivity.this, "您账户余额已不足100元，请您及时充值!", "知道了", null);
									}
								}
							}else{
								ToastUtils.showToast(response.getResMsg());
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
						}
					}, param.toJSONString());
			App.sQueue.add(request);
		}
	}
	
	/**
	 * Called from the submit button; a blank login does nothing, and no order is sent.
	 */
	private void IsUnfinishedOrder(String phone) {
		if (!StringUtils.isBlank(phone)) {
			JSONObject param = new JSONObject();
			param.put("loginId", phone);
			param.put("deviceType", 0);
			param.put("userId", phone);
			
			loadingDialog = new LoadingDialog(this, R.style.loading_dialog, "请求中...");
			loadingDialog.show();
			
			MyRequest<BaseResponse> request = new MyRequest<BaseResponse>(
					Method.POST, BaseResponse.class, Constant.logout,
					new Response.Listener<BaseResponse>() {
						@Override
						public void onResponse(BaseResponse response) {
							if (loadingDialog != null
									&& loadingDialog.isShowing()) {
								loadingDialog.dismiss();
								loadingDialog = null;
							}
							if (response.getResCode() == 10001
									|| response.getResCode() == 10002) {
								RequestUtil.othersLogin(DaiJiaoDriverActivity.this);
							}
							// Only resCode 0 leads to submitOrder, which gets the login as
							// linkTel, App.waitResult, the parsed count and the form phone. For
							// example, "3名" loses its last character to become "3", giving 3
							// drivers.
							if (response.getResCode() == 0) {
								//提交订单
								if (null != driverNum) {
									int driverCount = Integer.valueOf(driverNum.substring(0, driverNum.length() - 1));
									submitOrder(UserInfoUtil.getInstance()
											.getLogin(), App.waitResult, driverCount, tphone.getText().toString());
								}
							}else if (response.getResCode() == 1) {
								DialogUtils
										.Confirm(
												DaiJiaoDriverActivity.this,
												"您当前有未完成的订单，请在订单记录中继续完成订单！",
												new DialogAction() {
													@Override
													public void OK() {
													Intent intent = new Intent(
															DaiJiaoDriverActivity.this,
															OrderListActivity.class);
													startActivityForResult(
															intent, TO_TO_COUPON);
													}
												});
							} 
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// A failed check only closes the dialog; no message is shown and no
							// order is submitted.
							if (loadingDialog != null
									&& loadingDialog.isShowing()) {
								loadingDialog.dismiss();
								loadingDialog = null;
							}
						}
					}, param.toString());
			App.sQueue.add(request);
		}
	}
}
