/*
 * Shows one driver's profile, passed in as a serialized DriverBean, with a paged list of customer
 * ratings, and lets the user pick a coupon or place an order with that driver. onCreate builds the
 * option-code map, reads the driver, binds views, wires pull-to-refresh and load-more on the
 * comment list, then fills the profile and fetches the first page. Every comment fetch shares the
 * action and currentPage fields, which the response handler reads to decide between replacing and
 * appending. Ordering runs two requests in sequence: an unfinished-order check, then, on resCode
 * 0, the order submission, after which the activity finishes.
 */
package com.pingan.daijia4customer.ui.driver;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.pingan.daijia4customer.App;
import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.adapter.DriverCommentAdapter;
import com.pingan.daijia4customer.bean.CouponsBean;
import com.pingan.daijia4customer.bean.DriverComment;
import com.pingan.daijia4customer.bean.driver.DriverBean;
import com.pingan.daijia4customer.bean.response.BaseResponse;
import com.pingan.daijia4customer.constant.Constant;
import com.pingan.daijia4customer.data.CouponsManager;
import com.pingan.daijia4customer.dialog.LoadingDialog;
import com.pingan.daijia4customer.request.RequestUtil;
import com.pingan.daijia4customer.ui.LoginActivity;
import com.pingan.daijia4customer.ui.base.BaseActivity;
import com.pingan.daijia4customer.ui.feedback.CouponsActivity;
import com.pingan.daijia4customer.ui.order.OrderListActivity;
import com.pingan.daijia4customer.ui.order.PlaceOrderActivity;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

public class DriverInfoActivity extends BaseActivity implements View.OnClickListener {

	private TextView mDriverName, mDriverId, mDriveYear, mDriverOrigin, mDaijiaTimes, mDistance;

	private ImageView ivIcon;

	private RatingBar mScore;

	private ZrcListView mLvComment;

	private RelativeLayout mToVouchers;

	private Button mMakeOrder;

	private DriverCommentAdapter adapter;

	private TextView tvVoucher;

	/**
	 * Driver passed in under the "driverBean" extra; when it is null, loadView does nothing, so no
	 * profile is filled and no comments are fetched.
	 */
	private DriverBean driverInfo;
	/**
	 * One dialog slot shared by all three requests; each response or error handler dismisses it
	 * and sets it to null so a later request can create a fresh one.
	 */
	private LoadingDialog loadingDialog;
	private List<DriverComment> commentList;
	/**
	 * Maps evaluation option codes "0" to "5" to their display labels; initMap fills it before any
	 * response can arrive.
	 */
	private Map<String, String> map;
	/**
	 * Row offset sent as currentPage: reset to 0 on refresh and raised by 10 per load-more, so the
	 * second page asks for 10 and the third for 20. Being static, it is shared by every instance
	 * of this activity.
	 */
	private static int currentPage;
	/**
	 * 55 marks a refresh (replace the list) and 66 a load-more (append); it is set before each
	 * fetch and read again when the reply comes back.
	 */
	private int action;
	/**
	 * Limits the blocking loading dialog to the first refresh; later pull-to-refresh relies only
	 * on the list header animation.
	 */
	private boolean isfirstIn = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_driver_info);
		initMap();
		driverInfo = (DriverBean) getIntent().getSerializableExtra("driverBean");
		initView();
		setRefreshAndLoad();
		loadView();
	}

	private void initMap() {
		map = new HashMap<String, String>();
		map.put("0", "开车平稳安全");
		map.put("1", "路线熟悉");
		map.put("2", "态度亲切友好");
		map.put("3", "服务专业");
		map.put("4", "就位迅速及时");
		map.put("5", "着装整洁得体");
	}

	void initView() {
		setTitle("司机详情");
		ivIcon = (ImageView) findViewById(R.id.iv_icon);
		if (driverInfo != null && !StringUtils.isBlank(driverInfo.getHeaderImgUrl())) {
			RequestUtil.displayImage(driverInfo.getHeaderImgUrl(), ivIcon);
		}
		mDriverName = (TextView) findViewById(R.id.tv_driver_name);
		mDriverId = (TextView) findViewById(R.id.tv_driver_id);
		mDriveYear = (TextView) findViewById(R.id.tv_driver_year);
		mScore = (RatingBar) findViewById(R.id.rb_score);
		mDriverOrigin = (TextView) findViewById(R.id.tv_driver_origin);
		mDaijiaTimes = (TextView) findViewById(R.id.tv_daijia_times);
		mDistance = (TextView) findViewById(R.id.tv_distance);
		mLvComment = (ZrcListView) findViewById(R.id.lv_driver_comment);
		mLvComment.setEmptyView(findViewById(R.id.lv_driver_comment_null));
		mToVouchers = (RelativeLayout) findViewById(R.id.rl_vouchers);
		tvVoucher = (TextView) findViewById(R.id.tv_vouchers);
		mMakeOrder = (Button) findViewById(R.id.btn_make_order);
		mToVouchers.setOnClickListener(this);
		mMakeOrder.setOnClickListener(this);
		// The voucher row is shown only when a coupon is already selected; its text is the amount
		// truncated to whole yuan followed by the coupon name, so an amount of 20.5 shows as 20元
		// plus the name.
		CouponsBean couponsBean = CouponsManager.instance.getCurrentCouponsBean();
		if (couponsBean == null) {
			mToVouchers.setVisibility(View.GONE);
		} else {
			mToVouchers.setVisibility(View.VISIBLE);
			tvVoucher.setText(new StringBuilder().append((int) couponsBean.getCouponAmount()).append("元")
					.append(couponsBean.getCouponName()));
		}
	}

	private void setRefreshAndLoad() {
		final SimpleHeader header = new SimpleHeader(this);
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		mLvComment.setHeadable(header);

		// 设置加载更多的样式（可选）
		SimpleFooter footer = new SimpleFooter(this);
		footer.setCircleColor(0xff33bbee);
		mLvComment.setFootable(footer);

		mLvComment.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				// Refresh restarts from offset 0 and marks the reply to replace the list.
				action = 55;
				currentPage = 0;
				getCommentsList(driverInfo.getDriverCode(), currentPage, "0", UserInfoUtil.getInstance().getLogin());
			}
		});

		mLvComment.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				// The offset is advanced before sending, so the reply to the first load-more
				// covers rows from offset 10.
				currentPage = currentPage + 10;
				action = 66;
				getCommentsList(driverInfo.getDriverCode(), currentPage, "0", UserInfoUtil.getInstance().getLogin());
			}
		});
	}

	void loadView() {
		if (driverInfo != null) {

			// The rating bar only displays the driver's star level; disabling it stops the user
			// from changing it.
			mScore.setRating(driverInfo.getStarLevel());
			mScore.setEnabled(false);
			mDriverName.setText(driverInfo.getDriverName() + "");
			mDriverId.setText(driverInfo.getDriverCode() + "");
			mDriveYear.setText(driverInfo.getDriving() + "年");
			mDriverOrigin.setText(driverInfo.getHouseholdProvince() + "");
			mDaijiaTimes.setText(driverInfo.getDrivingNum() + "次");
			mDistance.setText(driverInfo.getJuliMi() + "米");

			// The adapter is bound to commentList itself, so later clear and addAll calls on that
			// list, followed by notifyDataSetChanged, update the view without a new adapter.
			commentList = new ArrayList<DriverComment>();
			adapter = new DriverCommentAdapter(commentList, this);
			mLvComment.setAdapter(adapter);
			action = 55;
			currentPage = 0;
			// Initial fetch, sending deviceType "0" and the logged-in user id along with the
			// driver code.
			getCommentsList(driverInfo.getDriverCode(), 0, "0", UserInfoUtil.getInstance().getLogin());
		}
	}

	/**
	 * Posts the driver code, page offset, device type and user id as JSON to the comments endpoint
	 * on the shared Volley queue. The currentPage parameter shadows the static field, so the value
	 * passed in is what gets sent.
	 */
	private void getCommentsList(String driverCode, int currentPage, String deviceType, String userId) {

		JSONObject params = new JSONObject();
		params.put("driverCode", driverCode);
		params.put("currentPage", currentPage);
		params.put("deviceType", deviceType);
		params.put("userId", userId);

		if (action == 55 && isfirstIn) {
			isfirstIn = false;
			loadingDialog = new LoadingDialog(this, R.style.loading_dialog, null);
			loadingDialog.show();
		}
		MyRequest<String> myRequest = new MyRequest<String>(Request.Method.POST, String.class, Constant.getComments,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String result) {
						if (loadingDialog != null && loadingDialog.isShowing()) {
							loadingDialog.dismiss();
							loadingDialog = null;
						}
						try {
							JSONObject object = JSONObject.parseObject(result);
							// Codes 10001 and 10002 route through the other-login handling. If
							// resCode is absent, unboxing it into int throws, and the outer catch
							// ends the handler with the list unchanged.
							int code = object.getInteger("resCode");
							if (code == 10001 || code == 10002) {
								RequestUtil.othersLogin(DriverInfoActivity.this);
							} else if (object.containsKey("resCode")) {
								if (code == 0) {
									JSONArray jArray = object.getJSONArray("userEvalList");
									DriverComment driverComment;
									List<DriverComment> comment = new ArrayList<DriverComment>();
									// Each entry's evalOption is a comma-separated list of codes;
									// each code is looked up in map and followed by a full-width
									// comma, so "0,2" becomes 开车平稳安全，态度亲切友好， and a single "3"
									// becomes 服务专业，.
									for (int i = 0; i < jArray.size(); i++) {
										JSONObject jsonObject = jArray.getJSONObject(i);
										String evalOption = jsonObject.getString("evalOption");
										String option = "";
										if (!StringUtils.isBlank(evalOption)) {
											if (evalOption.contains(",")) {
												String[] ops = evalOption.split(",");
												for (String string : ops) {
													option = option + map.get(string) + "，";
												}
											} else {
												option = map.get(evalOption) + "，";
											}
										}
										String optionStr = jsonObject.getString("evalContent");
										// With no free-text content, the trailing full-width comma
										// is cut off; otherwise the content follows the comma
										// directly.
										if (StringUtils.isBlank(optionStr) && !StringUtils.isBlank(option)) {
											option  = option.substring(0, option.length()-1 );
										}
										driverComment = null;
										// An entry whose star or time cannot be read is logged and
										// skipped, so the rest of the page is still kept.
										try {
											driverComment = new DriverComment(jsonObject.getFloat("evalStar"), option
													+ optionStr, jsonObject.getString("evalTime"));
										} catch (Exception e) {
											e.printStackTrace();
										}
										if (driverComment != null) {
											comment.add(driverComment);
										}
									}
									// A refresh replaces the list and re-enables load-more; a
									// load-more appends and reports success so the footer can take
									// the next page.
									if (action == 55) {
										commentList.clear();
										commentList.addAll(comment);
										adapter.notifyDataSetChanged();
										mLvComment.setRefreshSuccess();
										mLvComment.startLoadMore(); // 开启LoadingMore功能
									} else if (action == 66) {
										commentList.addAll(comment);
										Log.e("", "getOrderList_order:" + commentList.size());
										adapter.notifyDataSetChanged();
										mLvComment.setLoadMoreSuccess();
									}
								} else if (action == 66) {
									mLvComment.stopLoadMore();
								}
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
						// A network failure ends whichever animation the current action started.
						if (action == 55) {
							mLvComment.setRefreshFail();
						} else if (action == 66) {
							mLvComment.stopLoadMore();
						}
						ToastUtils.showToast("网络异常");
					}
				}, params.toJSONString(), true);
		App.sQueue.add(myRequest);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens coupon selection; the choice comes back through onActivityResult.
		case R.id.rl_vouchers:
			CouponsActivity.openForResult(this, DriverType.life, 0);
			break;
		case R.id.btn_make_order:
			// Without a login the user goes to LoginActivity; otherwise the unfinished-order check
			// runs before any order is created.
			if (StringUtils.isBlank(UserInfoUtil.getInstance().getLogin())) {
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				IsUnfinishedOrder(UserInfoUtil.getInstance().getLogin());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Posts the phone as both loginId and userId to the endpoint named by Constant.logout and
	 * branches on resCode. A 0 proceeds to makeOrder with the location and address cached in App.
	 * A 1 shows a confirm dialog whose OK opens the order list with request code 4. The login
	 * codes reroute as elsewhere.
	 */
	private void IsUnfinishedOrder(String phone) {
		if (StringUtils.isBlank(phone)) {
			ToastUtils.showToast("您还没有登录");
		} else {
			JSONObject param = new JSONObject();
			param.put("loginId", phone);
			param.put("deviceType", 0);
			param.put("userId", phone);
			loadingDialog = new LoadingDialog(this, R.style.loading_dialog, "请求中...");
			loadingDialog.show();
			MyRequest<BaseResponse> myRequest = new MyRequest<BaseResponse>(Request.Method.POST, BaseResponse.class,
					Constant.logout, new Response.Listener<BaseResponse>() {

						@Override
						public void onResponse(BaseResponse response) {
							if (loadingDialog != null && loadingDialog.isShowing()) {
								loadingDialog.dismiss();
								loadingDialog = null;
							}
							if (response.getResCode() == 10001 || response.getResCode() == 10002) {
								RequestUtil.othersLogin(DriverInfoActivity.this);
							} else if (response.getResCode() == 0) {
								makeOrder(driverInfo, App.waitResult, App.waitAddr);
							} else if (response.getResCode() == 1) {
								DialogUtils.Confirm(DriverInfoActivity.this, "您当前有未完成的订单，请在订单记录中继续完成订单！",
										new DialogAction() {
											@Override
											public void OK() {
												startActivityForResult(new Intent(DriverInfoActivity.this,
														OrderListActivity.class), 4);
											}
										});
							} else {
								ToastUtils.showLongToast("未知错误,请联系客服");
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
					}, param.toString());
			App.sQueue.add(myRequest);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any returned Intent is read as a coupon choice from the "couponbundle" bundle. A null
		// bean clears the selection and shows 未使用, and the row is made visible even if it started
		// hidden.
		if (data != null) {
			CouponsBean bean = (CouponsBean) data.getBundleExtra("couponbundle").getSerializable("CouponsBean");
			CouponsManager.instance.setCurrentCouponsBean(bean);
			if (bean != null) {
				tvVoucher.setText(new StringBuilder().append((int) bean.getCouponAmount()).append("元")
						.append(bean.getCouponName()));
			} else {
				tvVoucher.setText("未使用");
			}
			mToVouchers.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Builds the order from the reverse-geocoded position: the caller's city, district, street and
	 * "longitude,latitude", the driver's client id and code, and the logged-in user.
	 */
	private void makeOrder(DriverBean bean, final ReverseGeoCodeResult myResult, String waitadd) {
		MobclickAgent.onEvent(this, "MakeOrder");
		if (StringUtils.isBlank(UserInfoUtil.getInstance().getLogin())) {
			ToastUtils.showToast("请先登录");
			return;
		}

		// Without a geocoding result there is no position to send, so ordering stops with a wait
		// message.
		if (myResult == null) {
			ToastUtils.showToast("还未获取到您的位置，请稍等");
			return;
		}

		JSONObject params = new JSONObject();
		params.put("linkTel", UserInfoUtil.getInstance().getLogin());
		params.put("callinCity", myResult.getAddressDetail().city);
		params.put("callinCounty", myResult.getAddressDetail().district);
		params.put("areaId", RequestUtil.getCurCity(myResult));
		params.put("fromStreet", myResult.getAddressDetail().street);
		params.put("fromLonLat", myResult.getLocation().longitude + "," + myResult.getLocation().latitude);
		params.put("orderSource", "0");
		params.put("driverClientId", bean.getClientId());
		params.put("userId", UserInfoUtil.getInstance().getLogin());
		params.put("deviceType", "0");

		params.put("ordMode", "0");
		params.put("driverCode", bean.getDriverCode());
		params.put("userId", UserInfoUtil.getInstance().getLogin());

		// JSONObject is a map, so this integer 0 replaces the earlier string "0" for ordMode, and
		// the second userId put rewrites the same value.
		params.put("ordMode", 0);
		params.put("ordDriverNumber", "1");
		Map<String, String> map = CouponsManager.getCurrentCouponsBeanMessage();
		// Coupon fields are merged in before favourFee, userCode and userName, so those three keys
		// win if the coupon map also holds them.
		params.putAll(map);
		params.put("favourFee", 20.0);
		params.put("userCode", UserInfoUtil.getInstance().getLogin());
		params.put("userName", UserInfoUtil.getInstance().getUserName());
		Log.e("", "makeOrder_params:" + params);
		loadingDialog = new LoadingDialog(this, R.style.loading_dialog, "正在下单....");
		loadingDialog.show();
		MyRequest<String> myRequest = new MyRequest<String>(Request.Method.POST, String.class, Constant.makeOrder,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String result) {
						Log.e("", "makeOrder_response:" + result);
						if (loadingDialog != null && loadingDialog.isShowing()) {
							loadingDialog.dismiss();
							loadingDialog = null;
						}
						try {
							JSONObject json = JSONObject.parseObject(result);
							Integer resCode = json.getInteger("resCode");
							if (resCode != null && (resCode == 10001 || resCode == 10002)) {
								RequestUtil.othersLogin(DriverInfoActivity.this);
							} else if (resCode != null && resCode == 0) {
								// On success the current coupon is marked used and the shared
								// order state is set to type 0 and status 0. The order code is
								// then taken from the first element of orderList before
								// PlaceOrderActivity opens.
								CouponsManager.instance.onCurrentCouponsUsed();
								OrderInfoUtil.getInstance().setOrdType(0);
								ToastUtils.showToast("下单请求成功，请等待司机接单");
								OrderInfoUtil.getInstance().setStatus(0);
								String ordCode = JSONObject.parseObject(result).getJSONArray("orderList").getJSONObject(0)
										.getString("ordCode");
								OrderInfoUtil.getInstance().setOrderCode(ordCode);
								startActivity(new Intent(mContext, PlaceOrderActivity.class));
							} else {
								ToastUtils.showToast(json.getString("resMsg"));
							}
						} catch (Exception e) {
							e.printStackTrace();
							MobclickAgent.reportError(mContext, e);
						}
						// finish runs after every reply that reaches this handler, whether the
						// order succeeded, failed with a message or threw; only a network error
						// keeps this screen open.
						finish();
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
				}, params.toJSONString());
		App.sQueue.add(myRequest);
	}

	/**
	 * Sends a broadcast whose action is "change_map" followed by the status, so a status of 2
	 * gives change_map2.
	 */
	public void sendBroadcast(int orderStatus) {
		Intent recIn = new Intent();
		recIn.setAction("change_map" + orderStatus);
		sendBroadcast(recIn);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
