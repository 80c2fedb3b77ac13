/*
 * Shows a list of drivers and lets the customer place an order with the chosen driver from a row's
 * button. getView binds each DriverBean into a recycled row and attaches a click handler. The
 * handler first posts a check for unfinished orders and only on result code 0 calls makeOrder.
 * makeOrder builds the order from the cached location (App.waitResult, App.waitAddr), the current
 * coupon and the user, posts it, and on success stores the order code and opens
 * PlaceOrderActivity. Both requests share the single loadingDialog field, which each callback
 * dismisses and clears.
 */
package com.pingan.daijia4customer.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.pingan.daijia4customer.App;
import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.bean.driver.DriverBean;
import com.pingan.daijia4customer.bean.response.BaseResponse;
import com.pingan.daijia4customer.constant.Constant;
import com.pingan.daijia4customer.data.CouponsManager;
import com.pingan.daijia4customer.dialog.LoadingDialog;
import com.pingan.daijia4customer.request.RequestUtil;
import com.pingan.daijia4customer.ui.LoginActivity;
import com.pingan.daijia4customer.ui.order.OrderListActivity;
import com.pingan.daijia4customer.ui.order.PlaceOrderActivity;
import com.pingan.daijia4customer.util.DialogAction;
import com.pingan.daijia4customer.util.DialogUtils;
import com.pingan.daijia4customer.util.MyRequest;
import com.pingan.daijia4customer.util.OrderInfoUtil;
import com.pingan.daijia4customer.util.StringUtils;
import com.pingan.daijia4customer.util.ToastUtils;
import com.pingan.daijia4customer.util.UserInfoUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

/**
 * 司机列表适配器
 */
public class DriverListAdpater extends BaseAdapter {

	/**
	 * A new dialog is created before each request; both the success and error callbacks dismiss it
	 * and set it to null, so a later request never reuses a stale one.
	 */
	private LoadingDialog loadingDialog;
	/**
	 * The caller's list is kept as given, not copied; getCount treats null as an empty list.
	 */
	private List<DriverBean> mViews;
	/**
	 * Changed only through setSelectItem.
	 */
	private int selectItem;
	private LayoutInflater inflater;
	private Activity mActivity;
	/**
	 * Dialog that hosts this list; may be null, which the click handler checks.
	 */
	private Dialog listDialog;

	public DriverListAdpater(List<DriverBean> driverList, Activity activity,
			Dialog dialog) {
		mViews = driverList;
		mActivity = activity;
		inflater = LayoutInflater.from(mActivity);
		listDialog = dialog;
	}

	/**
	 * Refreshes the list only when the value actually changes, so setting the same position twice
	 * causes no redraw.
	 */
	public void setSelectItem(int selectItem) {
		if (this.selectItem != selectItem) {
			this.selectItem = selectItem;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mViews != null ? mViews.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mViews.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, so ids follow position rather than the driver.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final DriverBean bean = mViews.get(position);
		// Standard holder pattern: inflate and look up views once per new row, then reuse them
		// through the tag on recycled rows.
		if (convertView == null) {
			// Inflated with no parent, so the parent's layout params are not applied to the row
			// root.
			convertView = inflater.inflate(R.layout.item_driver_info, null);
			holder = new ViewHolder();
			holder.mDriverImage = (ImageView) convertView
					.findViewById(R.id.iv_driver_image);// 司机头像
			holder.ratingBar = (RatingBar) convertView
					.findViewById(R.id.driver_list_adapter_xing);// 司机评价星级
			holder.btnMakeOrder = (Button) convertView
					.findViewById(R.id.driver_list_adapter_dd);// 订单
			holder.mTextView = (TextView) convertView
					.findViewById(R.id.driver_list_adapter_name);// 司机姓名
			holder.arriveTime = (TextView) convertView
					.findViewById(R.id.driver_list_adapter_time);// 预达时间
			holder.distance = (TextView) convertView
					.findViewById(R.id.driver_list_adapter_gongli);// 里程数
			holder.distanceDanwei = (TextView) convertView
					.findViewById(R.id.driverlist_adapter_gongli_danwei);// 单位
			holder.daijiaTimes = (TextView) convertView
					.findViewById(R.id.driver_list_adapter_ci);// 代驾次数
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.ratingBar.setRating(bean.getStarLevel());
		holder.mTextView.setText(bean.getDriverName());
		// Appending "" turns the numeric value into text; a plain int would otherwise be read as a
		// resource id by setText.
		holder.arriveTime.setText(bean.getArriveTime() + "");

		// Over 1000 metres shows the kilometre value with 公里; otherwise metres with 米. For example
		// 1500 shows getDistanceKm() in 公里, while exactly 1000 still shows "1000 米".
		if (bean.getJuliMi() > 1000) {
			holder.distance.setText(bean.getDistanceKm() + "");
			holder.distanceDanwei.setText("公里");
		} else {
			holder.distance.setText(bean.getJuliMi() + "");
			holder.distanceDanwei.setText("米");
		}
		holder.daijiaTimes.setText(bean.getDrivingNum() + "");
		RequestUtil.displayImage(bean.getHeaderImgUrl(), holder.mDriverImage);
		// The listener is replaced on every bind because rows are recycled; it captures the bean
		// for this position, so the order goes to the driver now shown.
		holder.btnMakeOrder
				.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The hosting dialog is closed before either path, login or order check,
						// continues.
						if (listDialog != null && listDialog.isShowing()) {
							listDialog.dismiss();
						}
						// Without a login id, the login screen opens and no request is sent.
						if (StringUtils.isBlank(UserInfoUtil.getInstance()
								.getLogin())) {
							mActivity.startActivity(new Intent(mActivity,
									LoginActivity.class));
						} else {
							IsUnfinishedOrder(UserInfoUtil.getInstance()
									.getLogin());
						}
					}

					// 检查是否有未完成的订单，没有则下单
					private void IsUnfinishedOrder(String loginId) {
						if (StringUtils.isBlank(loginId)) {
							ToastUtils.showToast("请先登录");
						} else {
							// The login id is sent as both loginId and userId.
							JSONObject params = new JSONObject();
							params.put("loginId", loginId);
							params.put("deviceType", 0);
							params.put("userId", loginId);

							loadingDialog = new LoadingDialog(mActivity,
									R.style.loading_dialog, "请求中...");
							loadingDialog.show();

							// Posts to Constant.logout and parses a BaseResponse; the result code
							// decides the next step.
							Request<BaseResponse> request = new MyRequest<BaseResponse>(
									Request.Method.POST, BaseResponse.class,
									Constant.logout,
									new Response.Listener<BaseResponse>() {
										@Override
										public void onResponse(
												BaseResponse response) {
											if (loadingDialog != null
													&& loadingDialog
															.isShowing()) {
												loadingDialog.dismiss();
												loadingDialog = null;
											}
											// 10001 or 10002 goes to RequestUtil.othersLogin, 0
											// places the order, 1 asks the user to finish an open
											// order, and any other code shows a generic error.
											if (response.getResCode() == 10001
													|| response.getResCode() == 10002) {

												RequestUtil
														.othersLogin(mActivity);
											} else if (response.getResCode() == 0) {

												// Uses the cached reverse-geocode result and wait
												// address from App; makeOrder refuses to send if the
												// result is still null.
												makeOrder(
														mActivity,
														bean,
														App.waitResult,
														App.waitAddr,
														UserInfoUtil
																.getInstance()
																.getLogin());
											} else if (response.getResCode() == 1) {
												DialogUtils
														.Confirm(
																mActivity,
																"您当前有未完成的订单，请在订单记录中继续完成订单！",
																new DialogAction() {
																	@Override
																	public void OK() {
																		// Opens the order list for a result with request
																		// code 4.
																		mActivity
																				.startActivityForResult(
																						new Intent(
																								mActivity,
																								OrderListActivity.class),
																						4);
																	}
																});
											} else {
												ToastUtils
														.showLongToast("未知错误,请联系客服");
											}
										}
									}, new Response.ErrorListener() {

										@Override
										public void onErrorResponse(
												VolleyError error) {

											if (loadingDialog != null
													&& loadingDialog
															.isShowing()) {
												loadingDialog.dismiss();
												loadingDialog = null;
											}
											ToastUtils.showToast("网络异常");

										}
									}, params.toString());
							// Queued asynchronously; the callbacks run later, after getView has
							// returned.
							App.sQueue.add(request);
						}

					}
				});
		return convertView;
	}

	/**
	 * 下单
	 */
	private void makeOrder(final Context context, final DriverBean bean,
			final ReverseGeoCodeResult myResult, String waitadd, String phone) {
		// Logged to analytics before any checks, so it is counted even when the order is not sent.
		MobclickAgent.onEvent(mActivity, "MakeOrder");

		if (StringUtils.isBlank(UserInfoUtil.getInstance().getLogin())) {
			ToastUtils.showToast("请先登录");
		} else if (myResult == null) {
			ToastUtils.showToast("还未获取到您的位置，请稍等");
		} else {
			JSONObject params = new JSONObject();
			params.put("linkTel", phone);
			// Returns before any dialog or request when the address details are missing.
			if (myResult.getAddressDetail() == null) {
				ToastUtils.showToast("位置信息有误，请您刷新自己的位置");
				return;
			} else {
				params.put("callinCity", myResult.getAddressDetail().city);
				params.put("callinCounty",
						myResult.getAddressDetail().district);
				params.put("areaId", RequestUtil.getCurCity(myResult));
			}
			params.put("fromStreet", waitadd);
			// Coordinates go as "longitude,latitude", longitude first.
			params.put("fromLonLat", myResult.getLocation().longitude + ","
					+ myResult.getLocation().latitude);
			params.put("orderSource", "0");
			params.put("driverClientId", bean.getClientId());
			params.put("userId", phone);
			params.put("deviceType", "0");
			params.put("ordMode", "0");
			params.put("ordDriverNumber", "1");
			params.put("driverCode", bean.getDriverCode());

			// A later put replaces the earlier value, so ordMode is sent as the integer 0, not the
			// string "0".
			params.put("ordMode", 0);
			params.put("ordDriverNumber", "1");
			// 当前选中的优惠券参数
			Map<String, String> con = CouponsManager
					.getCurrentCouponsBeanMessage();
			// Coupon fields are merged after the base fields, so same-named keys override them;
			// the puts after this line in turn override any coupon keys of the same name.
			params.putAll(con);

			params.put("favourFee", 20.00);
			params.put("userCode", UserInfoUtil.getInstance().getLogin());
			params.put("userName", UserInfoUtil.getInstance().getUserName());
			// The context is cast to Activity, so callers must pass an Activity; the dialog is
			// skipped if it is finishing.
			if (!((Activity) context).isFinishing()) {
				loadingDialog = new LoadingDialog(context,
						R.style.loading_dialog, "正在下单...");
				loadingDialog.show();
			}
			MyRequest<String> request = new MyRequest<String>(Request.Method.POST,
					String.class, Constant.makeOrder,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String result) {
							if (loadingDialog != null
									&& loadingDialog.isShowing()) {
								loadingDialog.dismiss();
								loadingDialog = null;
							}
							JSONObject msg = JSONObject.parseObject(result);
							try {
								// A missing resCode does nothing further; the dialog has already
								// been dismissed.
								Integer resCode = msg.getInteger("resCode");
								if (resCode != null) {

									if (resCode == 10001 || resCode == 10002) {

										RequestUtil
												.othersLogin(mActivity);
									} else if (resCode != null
											&& resCode == 0) {
										// On success the current coupon is marked used, order type
										// and status are set to 0, and the order code is read from
										// the first entry of orderList before the order screen
										// opens.
										CouponsManager.instance
												.onCurrentCouponsUsed();
										OrderInfoUtil.getInstance().setOrdType(
												0);
										ToastUtils.showToast("下单成功，请等待司机接单");
										OrderInfoUtil.getInstance().setStatus(0);
										OrderInfoUtil
												.getInstance()
												.setOrderCode(
														msg.getJSONArray(
																"orderList")
																.getJSONObject(0)
																.getString(
																		"ordCode"));
										context.startActivity(new Intent(
												context,
												PlaceOrderActivity.class));

									} else {
										ToastUtils
												.showToast(msg
														.getString("resMsg"));
									}
								}

							} catch (Exception e) {
								// Failures such as a missing or empty orderList land here and are
								// reported to analytics instead of crashing.
								e.printStackTrace();
								MobclickAgent.reportError(context, e);
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							if (loadingDialog != null
									&& loadingDialog.isShowing()) {
								loadingDialog.dismiss();
								loadingDialog = null;
							}
							ToastUtils.showToast("网络异常");

						}

					}, params.toJSONString(), true);

			App.sQueue.add(request);
		}
	}

	/**
	 * The action is "change_map" followed by the status, for example status 2 gives "change_map2".
	 */
	private void sendBroadcast(int status) {
		Intent recIn = new Intent();
		recIn.setAction("change_map" + status);
		mActivity.sendBroadcast(recIn);
	}

	/**
	 * Holds the row's views so getView looks them up only once per inflated row.
	 */
	private static final class ViewHolder {
		private RatingBar ratingBar;
		private TextView mTextView;
		private ImageView mDriverImage;
		private Button btnMakeOrder;
		private TextView arriveTime;
		private TextView distance;
		private TextView daijiaTimes;
		private TextView distanceDanwei;
	}

}
