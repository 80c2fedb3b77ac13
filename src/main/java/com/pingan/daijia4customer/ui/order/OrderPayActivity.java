/*
 * Runs the payment screen for a finished chauffeur order: it shows the fee breakdown and the
 * amount due, lets the customer apply account balance and pick Alipay, WeChat or JD/UnionPay, then
 * sends the payment. A PayHelper chosen once in onCreate from the "type" extra decides between the
 * life-order and business-order endpoints, labels and fee rows. The orderInfo bean is the shared
 * state: refresh responses, balance toggles and the "change_map32" broadcast write into it, and
 * loadView redraws the screen from it. Successful payment clears the stored order in
 * OrderInfoUtil, finishes this screen and opens the order detail.
 */
package com.pingan.daijia4customer.ui.order;

import android.app.ActionBar;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.pingan.daijia4customer.App;
import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.bean.order.OrderBean;
import com.pingan.daijia4customer.bean.response.BaseResponse;
import com.pingan.daijia4customer.constant.Constant;
import com.pingan.daijia4customer.dialog.LoadingDialog;
import com.pingan.daijia4customer.request.RequestUtil;
import com.pingan.daijia4customer.ui.H5JdpayActivity;
import com.pingan.daijia4customer.ui.base.BaseActivity;
import com.pingan.daijia4customer.util.DeviceUtil;
import com.pingan.daijia4customer.util.MyRequest;
import com.pingan.daijia4customer.util.MyRequestParams;
import com.pingan.daijia4customer.util.OrderInfoUtil;
import com.pingan.daijia4customer.util.PayUtil;
import com.pingan.daijia4customer.util.StringUtils;
import com.pingan.daijia4customer.util.ToastUtils;
import com.pingan.daijia4customer.util.UserInfoUtil;
import com.pingan.data.DriverType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 支付页面
 */
public class OrderPayActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Set to the running screen in onCreate and cleared in onDestroy only when it still points to
	 * this object.
	 */
	public static Activity instance;
	private Button btnPay;
	private ImageView icon_pay_zhifubao, icon_pay_weixin, icon_pay_yinlian;

	private CheckBox rbPayYue;

	private OrderBean orderInfo;

	private TextView tvUserYue; // 账户余额
	private TextView tvYuePay; // 使用余额
	private TextView tvFavourFee; // 优惠券
	private TextView tv_order_pay_money;// 应付xx元
	private TextView mIvCustomerService;// 客服

	/**
	 * Holds the endpoint for the latest Alipay or WeChat request; each branch of otherPay
	 * overwrites it before use.
	 */
	private String url = "";
	private PayUtil payUtil;
	private OrderChangeReceiver mReceiver = new OrderChangeReceiver();
	
	private PayHelper payHelper;

	private ImageView iv_pay_yue;
	private RelativeLayout layout_pay_use_yue;

	private RelativeLayout layout_pay_zhifubao, layout_pay_weixin;
	private RelativeLayout layout_pay_yinlian;
	/**
	 * Starts at 0, the Alipay value, until initPayStyle or a click sets it; pay() refuses
	 * PAY_TYPE_NULL.
	 */
	private int payType;// 1 微信 2银联 0 支付宝 99 未选择
	private static final int PAY_TYPE_NULL=99;
	private static final int PAY_TYPE_WX=1;
	private static final int PAY_TYPE_YL=2;
	private static final int PAY_TYPE_ZFB=0;
	
	private TextView tvMoney, tvType;
	/**
	 * Kept as a field so the async handlers of changeYuePay and yuePay can dismiss it and null it
	 * out.
	 */
	private LoadingDialog loadingDialog;
	private LinearLayout feeDetailGroup;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_pay);
		setTitle("订单支付");
		showRightIv(R.drawable.home_xdddzf_navigationbar_refresh);
		registReceive(mReceiver);
		// The screen opens only when App.pushOrderPay is set, and the flag is cleared at once, so
		// a second launch without a new flag finishes immediately. The back arrow is hidden
		// because leaving is meant to happen through payment.
		if (!App.pushOrderPay) {
			finish();
		} else {
			App.pushOrderPay = false;
			findViewById(R.id.iv_back_button).setVisibility(View.GONE);
			findViewById(R.id.iv_image).setOnClickListener(this);
			orderInfo = (OrderBean) getIntent().getSerializableExtra("orderInfo");
			int chioceType = getIntent().getIntExtra("type", 0);
			// A "type" extra of 0 selects life-order behaviour; any other value selects
			// business-order behaviour for the whole life of the screen.
			payHelper = chioceType == 0 ? new LifeHelper() : new BusinessHelper();
			payUtil = new PayUtil(this);
			instance = this;
			// initView must run before loadView, because loadView writes into the views that
			// initView looks up.
			initView();
			loadView();
		}
	}

	private void registReceive(BroadcastReceiver receiver) {
		IntentFilter iFilter = new IntentFilter();
		// Only this action is registered; OrderChangeReceiver uses it to update the balance
		// figures while the screen is open.
		iFilter.addAction("change_map32");
		registerAppReceiver(receiver, iFilter);
	}

	/**
	 * Reloads the order from the server and hands the result to flushInfoHandle. Life orders post
	 * the JSON as the request body and read "orderSub"; business orders wrap the same JSON in a
	 * "message" form field and read "bizOrderSub". The login is sent as both linkTel and userCode.
	 */
	private void flushOrder() {
		String userInfo = UserInfoUtil.getInstance().getUserInfo();
		// Reads isVip from the stored user-info JSON so the server can price the order for a VIP.
		String isVip = JSONObject.parseObject(userInfo).getString("isVip");
		Map<String, String> map = new HashMap<String, String>();
		JSONObject params = new JSONObject();
		params.put("linkTel", UserInfoUtil.getInstance().getLogin());
		params.put("ordCode", OrderInfoUtil.getInstance().getOrderCode());
		params.put("isVip", isVip);
		params.put("deviceType", 0);
		params.put("userCode", UserInfoUtil.getInstance().getLogin());

		final LoadingDialog loadingDialog = new LoadingDialog(OrderPayActivity.this, R.style.loading_dialog, "正在刷新...");
		loadingDialog.show();
		if (payHelper.isLifeOrder()) {
			MyRequest<String> request = new MyRequest<>(Method.POST, String.class, Constant.flush,
					new Listener<String>() {
						@Override
						public void onResponse(String result) {
							if (loadingDialog != null || loadingDialog.isShowing()) {
								loadingDialog.dismiss();
							}
							JSONObject json = JSONObject.parseObject(result);
							Integer code = json.getInteger("resCode");
							if (null != code) {
								// Codes 10001 and 10002 mean the session belongs to another login,
								// and RequestUtil.othersLogin deals with that; only code 0 carries
								// order data.
								if ((code == 10001) || (code == 10002)) {
									RequestUtil.othersLogin(OrderPayActivity.this);
								}
								if (null != code && code == 0) {
									try {
										JSONObject flushInfo = json.getJSONObject("orderSub");
										flushInfoHandle(flushInfo);
									} catch (Exception e) {
										e.printStackTrace();
										ToastUtils.showToast("网络异常");
									}
								}
							}
						}
					}, new ErrorListener() {
				@SuppressWarnings("unused")
				public void onErrorResponse(VolleyError result) {
					if (loadingDialog != null || loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
				}
			}, params.toString());
			App.sQueue.add(request);
		} else {
			// The business endpoint expects form parameters, so the JSON is sent as the single
			// "message" field.
			map.put("message", params.toJSONString());
			MyRequestParams<String> request = new MyRequestParams<>(Method.POST, String.class, Constant.businessFlush,
					new Listener<String>() {
						@Override
						public void onResponse(String result) {
							if (loadingDialog != null || loadingDialog.isShowing()) {
								loadingDialog.dismiss();
							}
							JSONObject json = JSONObject.parseObject(result);
							Integer code = json.getInteger("resCode");
							if (null != code) {
								if ((code == 10001) || (code == 10002)) {
									RequestUtil.othersLogin(OrderPayActivity.this);
								}
								if (null != code && code == 0) {
									try {
										JSONObject flushInfo = json.getJSONObject("bizOrderSub");
										flushInfoHandle(flushInfo);
									} catch (Exception e) {
										e.printStackTrace();
										ToastUtils.showToast("网络异常");
									}
								}
							}
						}
					}, new ErrorListener() {
				@SuppressWarnings("unused")
				@Override
				public void onErrorResponse(VolleyError error) {
					if (loadingDialog != null || loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
				}
			}, map);
			App.sQueue.add(request);
		}

	}

	/**
	 * Copies every fee, time and balance field from the refresh response into orderInfo, then
	 * either leaves or redraws. Missing numeric keys become 0 through fastjson's getIntValue and
	 * similar getters.
	 */
	private void flushInfoHandle(JSONObject flushInfo) {
		int ispay = flushInfo.getIntValue("isPaid");// 客户已支付标志 1 支付成功

		orderInfo.setOrdAmount(flushInfo.getIntValue("ordAmount"));
		orderInfo.setAccountMoney((flushInfo.getIntValue("amount")));
		orderInfo.setInsuranceAmount(flushInfo.getIntValue("insuranceAmount"));
		orderInfo.setOrdBgTime(flushInfo.getString("ordBgTime"));
		orderInfo.setOrdEdTime(flushInfo.getString("ordEdTime"));
		orderInfo.setTotalKm(flushInfo.getString("totalKm"));
		orderInfo.setInsuranceAmount(flushInfo.getIntValue("insuranceAmount"));
		orderInfo.setSlowFee(flushInfo.getIntValue("slowFee"));
		orderInfo.setWaitFee(flushInfo.getIntValue("waitFee"));
		orderInfo.setMileageFee(flushInfo.getIntValue("mileageFee"));
		orderInfo.setActualAmount((flushInfo.getIntValue("actualAmount")));
		orderInfo.setOrdReserveFee(flushInfo.getIntValue("ordReserveFee"));
		orderInfo.setReserveTime(flushInfo.getString("reserveTime"));
		orderInfo.setReserveTimeLong(flushInfo.getDoubleValue("reserveTimeLong"));
		orderInfo.setOrdOutTimeFee(flushInfo.getIntValue("ordOutTimeFee"));
		orderInfo.setOrdOutTimes(flushInfo.getLongValue("ordOutTimes"));
		orderInfo.setReserveEndTime(flushInfo.getString("reserveEndTime"));
		orderInfo.setPayUserAccountMoney(flushInfo.getIntValue("payUserAccountMoney"));

		// When isPaid is 1 the payment already went through elsewhere, so the stored order code,
		// status and new-order marker are reset just as after an in-app payment, and the detail
		// screen opens.
		if (ispay == 1) { // 支付成功
			OrderInfoUtil.getInstance().setOrderCode("");
			OrderInfoUtil.getInstance().setStatus(100);
			OrderInfoUtil.getInstance().setNewOrder("");
			finish();
			openOrderDetail();
		} else {
			loadView();// 未支付
		}
	}

	/**
	 * Shows the "use balance" row only when the balance is non-zero, and preselects Alipay
	 * whenever something is still due. Example: a balance of 0 and an amount due of 30 hide the
	 * row and highlight Alipay; an amount due of 0 clears every method and sets PAY_TYPE_NULL.
	 */
	private void initPayStyle(boolean useYue, int yueMoney, int shoudPay) {
		if (yueMoney == 0) {// 没有可用余额
			layout_pay_use_yue.setVisibility(View.GONE);
		} else {
			layout_pay_use_yue.setVisibility(View.VISIBLE);
		}
		if(shoudPay>0){
			payType=PAY_TYPE_ZFB;
			changePayTypeShow(icon_pay_zhifubao);
		}else{
			payType=PAY_TYPE_NULL;
			changePayTypeShow(null);
		}
		
		if (useYue && !(yueMoney < 0.01) && (yueMoney < shoudPay)) {
			payType=PAY_TYPE_ZFB;
			changePayTypeShow(icon_pay_zhifubao);
		}
	}

	private void initView() {
		
		// Looks up the views once and wires every tappable row and button to onClick.
		btnPay = (Button) findViewById(R.id.btn_pay);
		icon_pay_zhifubao = (ImageView) findViewById(R.id.icon_pay_zhifubao);
		icon_pay_weixin = (ImageView) findViewById(R.id.icon_pay_weixin);
		icon_pay_yinlian = (ImageView) findViewById(R.id.icon_pay_yinlian);
		layout_pay_use_yue = (RelativeLayout) findViewById(R.id.layout_pay_use_yue);
		layout_pay_use_yue.setOnClickListener(this);
		layout_pay_zhifubao = (RelativeLayout) findViewById(R.id.layout_pay_zhifubao);
		layout_pay_weixin = (RelativeLayout) findViewById(R.id.layout_pay_weixin);
		layout_pay_yinlian = (RelativeLayout) findViewById(R.id.layout_pay_yinlian);
		layout_pay_zhifubao.setOnClickListener(this);
		layout_pay_weixin.setOnClickListener(this);
		layout_pay_yinlian.setOnClickListener(this);

		rbPayYue = (CheckBox) findViewById(R.id.rb_pay_yue);
		iv_pay_yue = (ImageView) findViewById(R.id.iv_pay_yue);
		tvUserYue = (TextView) findViewById(R.id.tv_user_yue);
		tvYuePay = (TextView) findViewById(R.id.tv_yue_pay);
		tvFavourFee = (TextView) findViewById(R.id.tv_favourFee);
		btnPay.setOnClickListener(this);
		
		mIvCustomerService = (TextView) findViewById(R.id.iv_customer_service);
		String text = "待司机确认费用报单，若费用不符，请与客服联系400-555-0100";

		SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
		// Colours the text from the character after "系" to the end, which is the hotline number,
		// so that part stands out as tappable.
		spannableString.setSpan(new ForegroundColorSpan(0xFF2871BF), text.indexOf("系") + 1,
				text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		mIvCustomerService.setText(spannableString);
		mIvCustomerService.setOnClickListener(this);

		tvMoney = (TextView) findViewById(R.id.tv_money);
		tvType = (TextView) findViewById(R.id.tv_type);

		tv_order_pay_money = (TextView) findViewById(R.id.tv_order_pay_money);
		
		feeDetailGroup = (LinearLayout)findViewById(R.id.fee_detail_group);
	}
	
	/**
	 * Redraws all order figures from orderInfo. It is called on first show, after a refresh and
	 * after the broadcast, so it must depend only on orderInfo and the current checkbox state.
	 */
	private void loadView() {
		tvMoney.setText(String.valueOf(orderInfo.getOrdAmount()));
		tvType.setText(payHelper.getLabel());
		tv_order_pay_money.setText(orderInfo.getActualAmount()+"元");
		tvUserYue.setText("账户余额" + orderInfo.getAccountMoney() + "元");

		tvYuePay.setText(orderInfo.getPayUserAccountMoney()+"元");

		// A positive favourFee is shown as a coupon amount; otherwise the label says no coupon was
		// used.
		if (orderInfo.getFavourFee() > 0.00) {
			tvFavourFee.setText(orderInfo.getFavourFee() + "元代驾券");
		} else {
			tvFavourFee.setText("未使用优惠券");
		}
		// The pay method is chosen again from the current balance and amount due, so a choice the
		// user made earlier is replaced.
		initPayStyle(rbPayYue.isChecked(), orderInfo.getAccountMoney(), orderInfo.getActualAmount());
		
		infalteChildView();
	}
	/**
	 * Rebuilds the fee list: rows come from the helper's SimpleAdapter, and a divider from line_h
	 * goes between rows. Example: 3 rows give 5 children in the order row, divider, row, divider,
	 * row.
	 */
	private void infalteChildView() {
		// The group is emptied first so that repeated loadView calls do not pile up copies of the
		// rows.
		feeDetailGroup.removeAllViews();
		FeeDetailAdapterCreater adapterCreater = payHelper.getPayFeeDetailAdapterCreater(orderInfo);
		SimpleAdapter simpleAdapter = adapterCreater.createAdapter();
		int count = simpleAdapter.getCount();
		int driverHeight = getResources().getDimensionPixelSize(R.dimen.half_dp);
		int itemHeight = getResources().getDimensionPixelSize(R.dimen.dp_30);
		ActionBar.LayoutParams itemLayoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, itemHeight);
		ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, driverHeight);
		for(int i = 0; i < count; i++) {
			// Rows sit at even child indexes because a divider follows each row except the last.
			View item = feeDetailGroup.getChildAt(i * 2);
			boolean hasExistingItem = item !=null;
			item = simpleAdapter.getView(i, item, null);
			if(!hasExistingItem) item.setLayoutParams(itemLayoutParams);
			feeDetailGroup.addView(item);
			if(i < count - 1) { // 条目之间加分隔线
				View view = View.inflate(feeDetailGroup.getContext(), R.layout.line_h, null);
				view.setLayoutParams(layoutParams);
				feeDetailGroup.addView(view);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_pay_zhifubao:
			// A third-party method cannot be picked while the balance is applied and covers the
			// bill. Example: balance 50 and amount due 30 show the "balance is enough" toast and
			// keep the current choice.
			if (rbPayYue.isChecked() && (orderInfo.getAccountMoney() >= orderInfo.getActualAmount())) {
				ToastUtils.showToast("您的余额足够支付！");
				break;
			}
			payType=PAY_TYPE_ZFB;
			changePayTypeShow(icon_pay_zhifubao);
			break;
		case R.id.layout_pay_weixin:
			if (rbPayYue.isChecked() && (orderInfo.getAccountMoney() >= orderInfo.getActualAmount())) {
				ToastUtils.showToast("您的余额足够支付！");
				break;
			}
			payType=PAY_TYPE_WX;
			changePayTypeShow(icon_pay_weixin);
			break;
		case R.id.layout_pay_yinlian:
			if (rbPayYue.isChecked() && (orderInfo.getAccountMoney() >= orderInfo.getActualAmount())) {
				ToastUtils.showToast("您的余额足够支付！");
				break;
			}
			payType=PAY_TYPE_YL;
			changePayTypeShow(icon_pay_yinlian);
			break;
		case R.id.layout_pay_use_yue:
			// The checkbox is not flipped here; changeYuePay asks the server first, and
			// yuePayInfoHandle flips the checkbox only on success.
			changeYuePay(rbPayYue.isChecked(), OrderInfoUtil.getInstance().getOrderCode());
			break;
		case R.id.iv_customer_service:
			// ACTION_CALL dials straight away instead of opening the dialer, and it needs the
			// phone-call permission.
			Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:4005550100"));
			startActivity(phoneIntent);
			break;
		case R.id.btn_pay:
			pay();
			break;
		case R.id.iv_image:
			// The refresh icon in the title bar reloads the order from the server.
			flushOrder();
			break;
		}
	}

	/**
	 * Resets all three method icons to unselected and then highlights the given one; null leaves
	 * none highlighted.
	 */
	private void changePayTypeShow(View view) {
		icon_pay_zhifubao.setBackgroundResource(R.drawable.grzx_dingdan_body_wiexuan_btn);
		icon_pay_weixin.setBackgroundResource(R.drawable.grzx_dingdan_body_wiexuan_btn);
		icon_pay_yinlian.setBackgroundResource(R.drawable.grzx_dingdan_body_wiexuan_btn);
		if(view!=null){
			view.setBackgroundResource(R.drawable.djsj_body_zhjs_xz_btn);
		}
		
	}

	/**
	 * Draws the balance checkbox state on the separate iv_pay_yue image, since the CheckBox itself
	 * only holds the state.
	 */
	private void changerbPayYueBool(boolean bool) {
		if (bool) {
			iv_pay_yue.setBackgroundResource(R.drawable.djsj_body_zhjs_xz_btn);
		} else {
			iv_pay_yue.setBackgroundResource(R.drawable.grzx_dingdan_body_wiexuan_btn);
		}
	}


	/**
	 * Balance payment is used only when the balance is applied and the server-adjusted amount due
	 * has dropped to 0; in every other case a third-party method must be selected.
	 */
	private void pay() {
		if (orderInfo.getActualAmount() == 0 && rbPayYue.isChecked()) {
			yuePay(orderInfo.getActualAmount());
		} else {
			if(payType == PAY_TYPE_NULL){
				ToastUtils.showToast("请选择支付方式");
			}else{
				otherPay(payType);
			}
		}
	}

	/**
	 * Sends the payment through the chosen channel. Alipay and WeChat go through PayUtil with a
	 * PayAction whose afterPay clears the stored order and opens the detail screen. JD/UnionPay
	 * hands off to H5JdpayActivity.
	 */
	private void otherPay(int type) {
		switch (type) {
		case PAY_TYPE_ZFB:
			// The business Alipay endpoint is the default; life orders switch to payOrder4ZFB
			// below and add the amount, driver and pay type.
			url = Constant.businessAlipay;
			JSONObject params = new JSONObject();
			params.put("ordCode", OrderInfoUtil.getInstance().getOrderCode());
			params.put("deviceType", 0);
			params.put("userId", UserInfoUtil.getInstance().getLogin());
			params.put("body", "悦行代驾服务费");
			if (payHelper.isLifeOrder()){
				params.put("payMoney", orderInfo.getActualAmount());// 支付宝支付发送
				// The driver code comes from the order when it has one; otherwise the "code" field
				// of the stored current-driver JSON is used. If neither exists, no driverCode is
				// sent.
				if(orderInfo != null && !StringUtils.isBlank(orderInfo.getDriverCode())) {
					params.put("driverCode", orderInfo.getDriverCode());
				} else if(!StringUtils.isBlank(OrderInfoUtil.getInstance().getCurDriver())) {
					params.put("driverCode", JSONObject.parseObject(OrderInfoUtil.getInstance().getCurDriver()).getString("code"));
				}

				params.put("payType",payType);//0:支付宝，1:微信，2:银联
				url = Constant.payOrder4ZFB;
			}
			PayUtil.PayAction action = payUtil.new PayAction() {
				@Override
				public void afterPay() {
					OrderInfoUtil.getInstance().setOrderCode("");
					OrderInfoUtil.getInstance().setStatus(100);
					OrderInfoUtil.getInstance().setNewOrder("");
					// Pay type 0 is recorded on the bean before it is passed to the detail screen.
					orderInfo.setPayType(0);
					openOrderDetail();
					finish();
				}
			};
			payUtil.pay4ZFB(params.toJSONString(), url, action);
			break;
		case PAY_TYPE_WX:
			url = Constant.businessWxpay;
			JSONObject wxParams = new JSONObject();
			wxParams.put("ordCode", OrderInfoUtil.getInstance().getOrderCode());
			wxParams.put("body", "代驾服务费用");
			wxParams.put("userId", UserInfoUtil.getInstance().getLogin());
			wxParams.put("deviceType", 0);
			wxParams.put("spbillCreateIp", DeviceUtil.getIp(this));
			if (payHelper.isLifeOrder())
				url = Constant.payOrder4WX;
			// The whole order is serialized into OrderInfoUtil before the WeChat flow starts, so
			// the order is kept in stored form while that flow runs.
			JSONObject payInfo = (JSONObject)JSON.toJSON(orderInfo);
			OrderInfoUtil.getInstance().setOrderInfo(payInfo.toJSONString());
			PayUtil.PayAction action2 = payUtil.new PayAction() {
				@Override
				public void afterPay() {
					OrderInfoUtil.getInstance().setOrderCode("");
					OrderInfoUtil.getInstance().setStatus(100);
					OrderInfoUtil.getInstance().setNewOrder("");
					finish();
					openOrderDetail();
				}
			};
			payUtil.pay4WX(wxParams.toString(), url, action2);
			break;
		case PAY_TYPE_YL:
			JSONObject jdParams = new JSONObject();
			jdParams.put("ordCode", OrderInfoUtil.getInstance().getOrderCode());
			jdParams.put("body", "代驾服务费用");
			jdParams.put("deviceType", 0);
			jdParams.put("userId", UserInfoUtil.getInstance().getLogin());
			Intent jdPay = new Intent(this, H5JdpayActivity.class);
			jdPay.putExtra("param", jdParams.toJSONString());
			jdPay.putExtra("type", 1);
			// The JD page is told the order kind as 0 for life and 1 for business. This screen
			// gets no result back and stays open under it.
			jdPay.putExtra("choice",payHelper.isLifeOrder() ? 0 : 1);
			// Pay type 2 marks the bean as a JD/UnionPay payment before it goes in the intent.
			orderInfo.setPayType(2);
			jdPay.putExtra("orderInfo", orderInfo);
			startActivity(jdPay);
			break;
		}
	}
	
	private void openOrderDetail() {
		// Adds one to the user's order count for the month before the detail screen opens.
		UserInfoUtil.getInstance().addOrdNumMonth();// 某个月的订单数加1
		OrderDetailActivity.openDetail(this, payHelper.isLifeOrder() ? DriverType.life : DriverType.business, orderInfo);
	}

	/**
	 * 使用余额 取消使用余额
	 * 
	 * @param useYue
	 *            当前是否已使用余额，true 则取消使用余额，false 则使用余额
	 * @param ordCode
	 */
	private void changeYuePay(boolean useYue, String ordCode) {
		// Asks the server to apply or remove account balance for the order, using separate
		// endpoints for life and business orders; the response goes to yuePayInfoHandle. The
		// dialog is stored in the field so either callback can dismiss it.
		String url;
		Map<String, String> map = new HashMap<String, String>();
		JSONObject params = new JSONObject();
		params.put("linkTel", UserInfoUtil.getInstance().getLogin());
		params.put("ordCode", ordCode);
		params.put("deviceType", 0);
		params.put("userId", UserInfoUtil.getInstance().getLogin());
		map.put("message", params.toJSONString());

		loadingDialog = new LoadingDialog(this, R.style.loading_dialog, "请求发送中...");
		loadingDialog.show();

		if (payHelper.isLifeOrder()) {
			// useYue is the state before the tap, so false calls the "use balance" endpoint and
			// true calls the "stop using balance" endpoint.
			if (!useYue) {
				url = Constant.isYuePay;
			} else {
				url = Constant.isNOYuePay;
			}
			MyRequest<String> request = new MyRequest<>(Method.POST, String.class, url, new Listener<String>() {
				@Override
				public void onResponse(String result) {
					if (null != loadingDialog && loadingDialog.isShowing()) {
						loadingDialog.dismiss();
						loadingDialog = null;
					}
					yuePayInfoHandle(result);
				}
			}, new ErrorListener() {
				public void onErrorResponse(VolleyError error) {
					if (null != loadingDialog && loadingDialog.isShowing()) {
						loadingDialog.dismiss();
						loadingDialog = null;
					}
					ToastUtils.showToast("网络异常");
				}
			}, params.toString());
			App.sQueue.add(request);
		} else {
			if (!useYue) {
				url = Constant.chooseAccountMoney;
			} else {
				url = Constant.cancelAccountMoneyPay;
			}
			MyRequestParams<String> request = new MyRequestParams<>(Method.POST, String.class, url, new Listener<String>() {
				@Override
				public void onResponse(String result) {
					if (null != loadingDialog && loadingDialog.isShowing()) {
						loadingDialog.dismiss();
						loadingDialog = null;
					}
					yuePayInfoHandle(result);
				}
			}, new ErrorListener() {
				public void onErrorResponse(com.android.volley.VolleyError error) {
					if (null != loadingDialog && loadingDialog.isShowing()) {
						loadingDialog.dismiss();
						loadingDialog = null;
					}
					ToastUtils.showToast("网络异常");
				};
			}, map);
			App.sQueue.add(request);
		}
	}

	/**
	 * On code 0 it flips the checkbox and redraws the amount due and balance used from the
	 * response, then picks the pay method again. On any other code except a relogin, it shows
	 * resMsg and rewrites the labels from the unchanged orderInfo.
	 */
	private void yuePayInfoHandle(String result) {
		JSONObject parseObject = JSONObject.parseObject(result);
		Integer code = parseObject.getInteger("resCode");
		if (null != code) {
			if ((code == 10001) || (code == 10002)) {
				RequestUtil.othersLogin(OrderPayActivity.this);
			} else if (null != code && code == 0) {
				rbPayYue.setChecked(!rbPayYue.isChecked());
				changerbPayYueBool(rbPayYue.isChecked());// 改变 使用余额按钮的状态
				if (rbPayYue.isChecked()) {
					ToastUtils.showToast("使用余额支付");
				} else {
					ToastUtils.showToast("不使用余额支付");
				}
				// The server returns the new amount due after the balance change. Example: amount
				// 30 and balance 20 could come back as actualAmount 10 with payUserAccountMoney
				// 20.
				int actualAmount = parseObject.getIntValue("actualAmount");
				int payUserAccountMoney = parseObject.getIntValue("payUserAccountMoney");
				// 切换后初始化界面
				tv_order_pay_money.setText(actualAmount + "元");
				orderInfo.setActualAmount(actualAmount);
				
				tvYuePay.setText(payUserAccountMoney+"元");
				orderInfo.setPayUserAccountMoney(payUserAccountMoney);
				
				initPayStyle(rbPayYue.isChecked(), orderInfo.getAccountMoney(), actualAmount);
			} else {
				ToastUtils.showToast(parseObject.getString("resMsg"));
				tv_order_pay_money.setText(orderInfo.getActualAmount() + "");
				tvYuePay.setText(orderInfo.getPayUserAccountMoney()+"元");
			}
		}
	}

	/**
	 * Pays the order from account balance only, through payUseYue for life orders or balancePay
	 * for business orders. money is used only when the request is resent after code 3008.
	 */
	private void yuePay(final double money) {
		String url = Constant.balancePay;
		String info = UserInfoUtil.getInstance().getUserInfo();
		JSONObject userInfo = null;
		if (!StringUtils.isBlank(info)) {
			userInfo = JSONObject.parseObject(info);
		}
		JSONObject params = new JSONObject();
		params.put("ordCode", OrderInfoUtil.getInstance().getOrderCode());
		if (payHelper.isLifeOrder()) {
			url = Constant.payUseYue;
			params.put("body", "悦行代驾服务费");
			if(orderInfo != null && !StringUtils.isBlank(orderInfo.getDriverCode())) {
				params.put("driverCode", orderInfo.getDriverCode());
			} else if(!StringUtils.isBlank(OrderInfoUtil.getInstance().getCurDriver())){
				params.put("driverCode", JSONObject.parseObject(OrderInfoUtil.getInstance().getCurDriver()).getString("code"));
			}
			// For life orders the current payType is sent too, which is whatever method
			// initPayStyle or a click last set.
			params.put("payType",payType);//0:支付宝，1:微信，2:银联
		}
		params.put("deviceType", 0);
		params.put("userId",UserInfoUtil.getInstance().getLogin());
		params.put("linkTel", UserInfoUtil.getInstance().getLogin());
		// isVip is sent when the user info has it, with mainVip added when it is "0". Stored user
		// info without isVip sends "1", and blank user info sends neither.
		if (userInfo != null) {
			if (userInfo.getString("isVip") != null) {
				params.put("isVip", userInfo.getString("isVip"));
				if ("0".equals(userInfo.getString("isVip"))) {
					params.put("mainVip", userInfo.getString("mainVip"));
				}
			} else {
				params.put("isVip", "1");
			}
		}
		loadingDialog = new LoadingDialog(this, R.style.loading_dialog, "正在支付...");
		loadingDialog.show();
		MyRequest<BaseResponse> request = new MyRequest<>(Method.POST, BaseResponse.class, url,
				new Listener<BaseResponse>() {
					@Override
					public void onResponse(BaseResponse result) {
						if (null != loadingDialog && loadingDialog.isShowing()) {
							loadingDialog.dismiss();
							loadingDialog = null;
						}
						if (result != null) {
							if (result.getResCode() == 10001 || result.getResCode() == 10002) {
								RequestUtil.othersLogin(OrderPayActivity.this);
							} else if (result != null && result.getResCode() == 0) {// 支付成功
								ToastUtils.showToast("余额支付成功");
								tv_order_pay_money.setText("0");
								tvYuePay.setText("0元");
								OrderInfoUtil.getInstance().setOrderCode("");
								OrderInfoUtil.getInstance().setStatus(100);
								OrderInfoUtil.getInstance().setNewOrder("");
								finish();
								// Pay type 3 marks a balance payment on the bean passed to the
								// detail screen.
								orderInfo.setPayType(3);
								openOrderDetail();
							} else if (result != null && result.getResCode() == 3005) {
								ToastUtils.showToast("余额不足，刷新信息后请重新支付");
								changeYuePay(true, OrderInfoUtil.getInstance().getOrderCode());
							} else if (result != null && result.getResCode() == 3008) {
								// 3008 resends the same balance payment.
								yuePay(money);
							} else {
								ToastUtils.showToast(result.getResMsg());
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (null != loadingDialog && loadingDialog.isShowing()) {
							loadingDialog.dismiss();
							loadingDialog = null;
						}
						ToastUtils.showToast("网络异常");
					}
				}, params.toJSONString());
		App.sQueue.add(request);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// super is never called, so the framework's own key handling is skipped. The first back
		// press returns false and is not handled here, and every other key event is reported as
		// handled.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			return false;
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver registered in onCreate through registerAppReceiver.
		unregisterReceiver(mReceiver);
		// Clears the static reference only if it still points here, so a newer instance already
		// stored there is kept.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	/**
	 * Life-order variant: it turns on the life endpoints through isLifeOrder and lists fees by
	 * distance and time.
	 */
	private static final class LifeHelper extends PayHelper{
		@Override
		public boolean isLifeOrder() {
			return true;
		}
		
		@Override
		public PayFeeDetailAdapterCreater getPayFeeDetailAdapterCreater(OrderBean orderBean) {
			return new LifeFeeDetailAdapterCreater(orderBean);
		}
		
		@Override
		public String getLabel() {
			return "生活代驾";
		}
	}
	
	/**
	 * Business-order variant: it keeps the default isLifeOrder of false and lists fees by
	 * reservation and overtime.
	 */
	private static final class BusinessHelper extends PayHelper{
		private BusinessHelper() {
		}
		
		@Override
		public PayFeeDetailAdapterCreater getPayFeeDetailAdapterCreater(OrderBean orderBean) {
			return new BusinessFeeDetailAdapterCreater(orderBean);
		}
		@Override
		public String getLabel() {
			return "商务代驾";
		}
	}
	/**
	 * Strategy object that holds everything differing between life and business orders: which
	 * endpoints to call, the fee rows and the type label.
	 */
	private abstract static class PayHelper {
		public boolean isLifeOrder() {
			return false;
		}
		public abstract PayFeeDetailAdapterCreater getPayFeeDetailAdapterCreater(OrderBean orderBean);
		public abstract String getLabel();
	}
	
	/**
	 * Shared base for the fee-row builders on this screen: it sets the row layout and adds the
	 * optional insurance row.
	 */
	private abstract static class PayFeeDetailAdapterCreater extends FeeDetailAdapterCreater {
		public PayFeeDetailAdapterCreater(OrderBean orderBean) {
			super(orderBean);
		}
		
		protected void addInsuranceAmount(List<Map<String, String>> datas) {
			// The insurance row appears only for a positive amount, so an order with 0 insurance
			// shows no row for it.
			if(orderBean.getInsuranceAmount() > 0) {
				datas.add(createItemFee("保险费", orderBean.getInsuranceAmount() + "元"));
			}
		}
		
		@Override
		protected int getLayoutId() {
			return R.layout.item_pay_fee_detail;
		}
	}
	
	private static final class LifeFeeDetailAdapterCreater extends PayFeeDetailAdapterCreater {
		public LifeFeeDetailAdapterCreater(OrderBean orderBean) {
			super(orderBean);
		}
		
		@Override
		protected List<Map<String, String>> createData() {
			List<Map<String,String>> datas = new ArrayList<>();
			datas.add(createItemFee("总价格", orderBean.getOrdAmount() + "元"));
			datas.add(createItemFee("里程费", "（" + orderBean.getTotalKm() + "公里）  " + orderBean.getMileageFee() + "元"));
			datas.add(createItemFee("开始时间", orderBean.getOrdBgTime()));
			datas.add(createItemFee("结束时间", orderBean.getOrdEdTime()));
			datas.add(createItemFee("等待费用", orderBean.getWaitFee() + "元"));
			datas.add(createItemFee("低速行驶费", orderBean.getSlowFee() + "元"));
			addInsuranceAmount(datas);
			return datas;
		}
	}
	
	private static final class BusinessFeeDetailAdapterCreater extends PayFeeDetailAdapterCreater {
		public BusinessFeeDetailAdapterCreater(OrderBean orderBean) {
			super(orderBean);
		}

		@Override
		protected List<Map<String, String>> createData() {
			List<Map<String,String>> datas = new ArrayList<>();
			datas.add(createItemFee("预约时间", orderBean.getReserveTime()));
			datas.add(createItemFee("结束时间", orderBean.getReserveEndTime()));
			datas.add(createItemFee("预约时长", orderBean.getReserveTimeLong() + "小时"));
			datas.add(createItemFee("服务费", orderBean.getOrdReserveFee() + "元"));
			// ordOutTimes is divided by 60 for the minutes label, and the integer division drops
			// the remainder. Example: 150 shows as 2 minutes.
			datas.add(createItemFee("超时时间", orderBean.getOrdOutTimes() / 60 + "分钟"));
			datas.add(createItemFee("超时费用", orderBean.getOrdOutTimeFee() + "元"));
			addInsuranceAmount(datas);
			return datas;
		}
	}

	/**
	 * Handles the "change_map32" broadcast: it copies only the balance, balance-used and
	 * amount-due values from the sent OrderBean, then redraws.
	 */
	private class OrderChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("change_map32")) {
				OrderBean bean = (OrderBean) intent.getSerializableExtra("orderInfo");
				orderInfo.setAccountMoney(bean.getAccountMoney());
				orderInfo.setPayUserAccountMoney(bean.getPayUserAccountMoney());
				orderInfo.setActualAmount(bean.getActualAmount());
				loadView();
			}
		}
	}
}
