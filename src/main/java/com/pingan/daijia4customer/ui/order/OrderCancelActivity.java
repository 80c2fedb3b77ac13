/*
 * Lets the user cancel a chauffeur order by picking a preset reason, typing a free-text reason, or
 * both, then posts the cancellation to one of two endpoints. The radio listener stores the chosen
 * reason in cau, a text watcher caps the typed reason, and the submit click picks cancelOrder or
 * orderCancelCause from the orderType intent extra. Both requests show a loading dialog that their
 * success and error callbacks dismiss. A receiver registered in onCreate and unregistered in
 * onDestroy closes the screen when a "change_map11" broadcast arrives.
 */
package com.pingan.daijia4customer.ui.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pingan.daijia4customer.App;
import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.bean.order.ReserveOrderDetail;
import com.pingan.daijia4customer.constant.Constant;
import com.pingan.daijia4customer.dialog.LoadingDialog;
import com.pingan.daijia4customer.request.RequestUtil;
import com.pingan.daijia4customer.ui.base.BaseActivity;
import com.pingan.daijia4customer.ui.business.BusinessDriverStartActivity;
import com.pingan.daijia4customer.ui.business.order.AcceptOrderActivity;
import com.pingan.daijia4customer.util.MyRequest;
import com.pingan.daijia4customer.util.MyRequestParams;
import com.pingan.daijia4customer.util.OrderInfoUtil;
import com.pingan.daijia4customer.util.StringUtils;
import com.pingan.daijia4customer.util.ToastUtils;
import com.pingan.daijia4customer.util.UserInfoUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**代驾取消订单*/
public class OrderCancelActivity extends BaseActivity implements OnClickListener, OnCheckedChangeListener {

	private EditText etReason;
	private RadioGroup rgFrame;
	private Button btnSubmit;
	/**
	 * Preset reason text set by onCheckedChanged; it stays null until a radio button is checked
	 * and is sent as cancelOption.
	 */
	private String cau;
	private LoadingDialog loadingDialog;
	private String ordCode;
	/**
	 * Read from the intent with default 0, so a missing extra takes the orderCancelCause path;
	 * values other than 0 or 1 make the submit button do nothing.
	 */
	private int orderType;

	// 修改前的输入文字
	private CharSequence temp;
	// 是否允许提示文字过长
	private boolean isToast = true;

	private OrderChangeReceiver mReceiver = new OrderChangeReceiver();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_cancel);
		setTitle("取消订单");

		registReceive(mReceiver);
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		etReason = (EditText) findViewById(R.id.et_reason);
		rgFrame = (RadioGroup) findViewById(R.id.rg_frame);

		rgFrame.setOnCheckedChangeListener(this);// 加入radio监听

		btnSubmit.setOnClickListener(this);
		ordCode = getIntent().getStringExtra("ordCode");
		orderType = getIntent().getIntExtra("orderType", 0);

		etReason.addTextChangedListener(new TextWatcher()
		{

			@Override  
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
				temp = s;

			}

			@Override
			public void afterTextChanged(Editable s)
			{
				int editStart = etReason.getSelectionStart();
				int editEnd = etReason.getSelectionEnd();
				// temp is the text seen before the edit; once it exceeds 100 characters, the
				// character just before the cursor is deleted, so a 101-character text loses the
				// character at position editStart - 1 and the cursor moves back by one.
				if (temp.length() > 100)
				{
					// isToast limits the warning to one toast per overflow; it is re-armed only
					// when the length drops below 100, and exactly 100 leaves it unchanged.
					if (isToast)
					{
						ToastUtils.showToast("您输入的文字过长！");
						isToast = false;
					}
					s.delete(editStart - 1, editEnd);
					int tempSelection = editStart - 1;
					etReason.setText(s);
					etReason.setSelection(tempSelection);
				} else if (temp.length() < 100)
				{
					isToast = true;
				}
			}

		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
		case R.id.btn_submit:// 确定提交
			// Both branches send cau and the current text as they are; each cancel method does its
			// own blank and length checks before any request is made.
			if (orderType == 1)
			{
				cancelOrder(ordCode, UserInfoUtil.getInstance().getLogin(), cau, etReason.getText() + "");
			} else if (orderType == 0)
			{
				orderCancelCause(ordCode, UserInfoUtil.getInstance().getLogin(), cau, etReason.getText() + "");
			}

			break;

		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) { // 根据选中的选项设置取消原因

		// Reads the group's current checked id rather than checkedId; an id not listed below
		// leaves the previous cau in place.
		switch (group.getCheckedRadioButtonId())
		{
		case R.id.rb_cause1:
			cau = "司机要求取消订单";
			break;
		case R.id.rb_cause2:
			cau = "找到了其它代驾";
			break;
		case R.id.rb_cause3:
			cau = "司机到位太慢，时间太长";
			break;
		case R.id.rb_cause4:
			cau = "代驾收费太高";
			break;
		case R.id.rb_cause5:
			cau = "距离太远，选择其他方式了";
			break;
		case R.id.rb_cause6:
			cau = "暂时不需要代驾了";
			break;
		}
	}

	/**
	 * 取消订单
	 */
	private void orderCancelCause(final String orderCode, final String phone, final String option,
			final String content) {
		// Validation order: a missing order code is rejected first, then a request with no preset
		// reason and no typed text, then typed text over 120 characters.
		if (StringUtils.isBlank(orderCode))
		{
			ToastUtils.showToast("本地订单数据为空，无法取消订单");
		} else if (StringUtils.isBlank(option) && StringUtils.isBlank(content)
				&& StringUtils.isBlank(etReason.getText() + ""))
		{
			ToastUtils.showToast("请选择退单原因");
		} else if (content != null && content.length() > 120)
		{
			ToastUtils.showToast("字数超出上限");
		} else
		{
			JSONObject params = new JSONObject();
			params.put("ordCode", orderCode);
			params.put("userCode", phone);
			params.put("deviceType", "0");
			params.put("userId", phone);
			params.put("cancelOption", option);
			params.put("cancelContent", content);
			loadingDialog = new LoadingDialog(this, R.style.loading_dialog, "正在提交...");
			loadingDialog.show();
			// Sends the parameters as a JSON body to Constant.orderCancelReason; the request is
			// only queued here, and the callbacks run later.
			MyRequest<String> request = new MyRequest<String>(Request.Method.POST, String.class,
					Constant.orderCancelReason, new Response.Listener<String>() {

						@Override
						public void onResponse(String result) {
							if (loadingDialog != null && loadingDialog.isShowing())
							{
								loadingDialog.dismiss();
								loadingDialog = null;
							}
							JSONObject object = JSONObject.parseObject(result);
							try
							{
								int code = object.getInteger("resCode");
								// Codes 10001 and 10002 go to the other-login handling and neither
								// finish this screen nor broadcast.
								if (code == 10001 || code == 10002)
								{
									RequestUtil.othersLogin(OrderCancelActivity.this);
								} else
								{
									// On code 0 the locally cached order is cleared and its status
									// set to 100; any other code only shows a failure toast, but
									// both close the screen.
									if (code == 0)
									{
										ToastUtils.showToast("取消成功");
										OrderInfoUtil.getInstance().setOrderCode("");
										OrderInfoUtil.getInstance().setStatus(100);
										OrderInfoUtil.getInstance().setNewOrder("");
									} else
										ToastUtils.showToast("取消失败");

									finish();
									Intent recIn = new Intent();
									// Broadcasting "change_map8" after finishing tells other
									// registered screens that the order state changed.
									recIn.setAction("change_map8");
									mContext.sendBroadcast(recIn);
								}

							} catch (Exception e)
							{
								e.printStackTrace();
								MobclickAgent.reportError(mContext, e);
								ToastUtils.showToast("取消订单失败，请与客服人员联系");
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							if (loadingDialog != null && loadingDialog.isShowing())
							{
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
	 * 取消订单
	 */
	private void cancelOrder(String orderCode, String phone, String option, String content) {
		// Same blank checks as orderCancelCause but with no 120-character limit on the typed text.
		if (StringUtils.isBlank(orderCode))
		{
			ToastUtils.showToast("本地订单数据为空，无法取消订单");
		} else if (StringUtils.isBlank(option) && StringUtils.isBlank(content)
				&& StringUtils.isBlank(etReason.getText() + ""))
		{
			ToastUtils.showToast("请选择退单原因");
		} else
		{
			loadingDialog = new LoadingDialog(this, R.style.loading_dialog, "正在取消...");
			loadingDialog.show();

			Map<String, String> params = new HashMap<String, String>();
			JSONObject param = new JSONObject();
			param.put("ordCode", ordCode);
			param.put("deviceType", "0");
			param.put("cancelOption", option);
			param.put("cancelContent", content);
			// This endpoint takes the JSON as a single form parameter named "message" rather than
			// as the request body.
			params.put("message", param.toJSONString());
			MyRequestParams<String> request = new MyRequestParams<String>(Request.Method.POST, String.class,
					Constant.cancelOrder, new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							// The dialog is dismissed but the field is not cleared, unlike in
							// orderCancelCause.
							if (loadingDialog != null)
							{
								loadingDialog.dismiss();
							}
							JSONObject json;
							int code;
							try
							{
								// Parsing and reading resCode share one try so that a malformed
								// response returns early before code is used.
								json = JSONObject.parseObject(response);
								code = json.getInteger("resCode");
							} catch (Exception e)
							{
								e.printStackTrace();
								MobclickAgent.reportError(mContext, e);
								ToastUtils.showToast("取消订单失败，请与客服人员联系");
								return;
							}
							if (code == 0)
							{
								ToastUtils.showToast("取消成功");
								Intent intent = new Intent(OrderCancelActivity.this, AcceptOrderActivity.class);
								// Result code 1 with this intent reports the successful
								// cancellation back to the calling activity.
								setResult(1, intent);
								finish();
							} else if (code == 1005)
							{
								ToastUtils.showToast(json.getString("resMsg"));
								Intent ordIntent = new Intent(OrderCancelActivity.this, OrderListActivity.class);
								ordIntent.putExtra("statu", "1001");
								startActivity(ordIntent);
								finish();
							} else if (code == 1006)
							{
								ToastUtils.showToast(json.getString("resMsg"));
								ReserveOrderDetail orderDetail = JSONObject.parseObject(json.getString("bizOrder"),
										ReserveOrderDetail.class);
								Intent intent = new Intent(OrderCancelActivity.this,
										BusinessDriverStartActivity.class);
								intent.putExtra("reserve", orderDetail);
								startActivity(intent);
								finish();
							} else
							{
								// Any other code shows the server message and keeps the screen
								// open so the user can retry.
								ToastUtils.showToast(json.getString("resMsg"));
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							if (loadingDialog != null)
							{
								loadingDialog.dismiss();
							}
							ToastUtils.showToast("网络异常");
						}
					}, params);
			App.sQueue.add(request);
		}

	}

	// 收到广播时关闭页面
	private class OrderChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The filter registers only "change_map11", so this check matches every delivered
			// intent.
			if (intent.getAction().equals("change_map11"))
				finish();
		}
	}

	// 注册广播
	private void registReceive(BroadcastReceiver receiver) {
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("change_map11");
		// Registration goes through the base activity's helper; onDestroy undoes it, so the
		// receiver lives as long as the activity.
		registerAppReceiver(receiver, iFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mReceiver is assigned at construction, so this check always passes.
		if (mReceiver != null)
		{
			unregisterReceiver(mReceiver);
		}
	}
}
