/*
 * Lets a customer file a complaint about a driver. One of six radio buttons sets a fixed reason
 * string, a free-text box is capped near 100 characters, and the submit button posts both as JSON
 * through the app's shared Volley queue. The driver code arrives as an intent extra in onCreate. A
 * loading dialog stays up while the request runs. The server's resCode then decides whether the
 * screen finishes, shows the server's message, or hands off to a re-login flow.
 */
package com.pingan.daijia4customer.ui.feedback;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pingan.daijia4customer.App;
import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.constant.Constant;
import com.pingan.daijia4customer.dialog.LoadingDialog;
import com.pingan.daijia4customer.request.RequestUtil;
import com.pingan.daijia4customer.ui.base.BaseActivity;
import com.pingan.daijia4customer.util.MyRequest;
import com.pingan.daijia4customer.util.StringUtils;
import com.pingan.daijia4customer.util.ToastUtils;
import com.pingan.daijia4customer.util.UserInfoUtil;

public class ComplaintActivity extends BaseActivity implements
		View.OnClickListener {
	private RadioGroup radioGroup;
	private RadioButton butmanner, butspeed, butdetour, butharass, butrisk,
			buttip;
	private EditText other;
	private Button submit;
	/**
	 * Text of the input box as captured in beforeTextChanged; afterTextChanged measures its length
	 * against the 100-character cap.
	 */
	private CharSequence temp;
	/**
	 * Reason text from the checked radio button. It stays null until a button is checked, and
	 * complain then relies on the free text alone.
	 */
	private String select;
	private String driverCode;
	/**
	 * Lets the too-long toast appear once per overflow; it is reset only when the length falls
	 * below 100.
	 */
	private boolean isToast = true;
	private LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complaint);
		setTitle("投诉");
		driverCode = getIntent().getStringExtra("driverCode");
		initView();
		// Must follow initView, which is where submit is assigned; registered earlier, submit
		// would still be null.
		submit.setOnClickListener(this);
	}

	private void initView() {
		radioGroup = (RadioGroup) findViewById(R.id.complaint_radiogroup);
		butmanner = (RadioButton) findViewById(R.id.complaint_manner);
		butspeed = (RadioButton) findViewById(R.id.complaint_speed);
		butdetour = (RadioButton) findViewById(R.id.complaint_detour);
		butharass = (RadioButton) findViewById(R.id.complaint_harass);
		butrisk = (RadioButton) findViewById(R.id.complaint_risk);
		buttip = (RadioButton) findViewById(R.id.complaint_tip);
		other = (EditText) findViewById(R.id.complaint_other);
		other.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				int editStart = other.getSelectionStart();
				int editEnd = other.getSelectionEnd();
				// Over the cap, the character just before the cursor is cut. Example: typing a
				// 101st character leaves the cursor at 101, so s.delete(100, 101) removes it and
				// the cursor is put back at 100. A length of exactly 100 hits neither branch, so
				// isToast keeps its value.
				if (temp.length() > 100) {
					if (isToast) {
						ToastUtils.showToast("您输入的文字过长！");
						isToast = false;
					}
					s.delete(editStart - 1, editEnd);
					int tempSelection = editStart - 1;
					other.setText(s);
					other.setSelection(tempSelection);
				} else if (temp.length() < 100) {
					isToast = true;
				}

			}
		});
		submit = (Button) findViewById(R.id.complaint_submit);

		/** 添加监听器 **/
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Maps each radio id to a fixed reason; an id not listed here leaves
						// select unchanged.
						if (checkedId == butmanner.getId()) {
							select = "服务态度恶劣";
						} else if (checkedId == butspeed.getId()) {
							select = "司机来的太慢";
						} else if (checkedId == butdetour.getId()) {
							select = "司机绕路";
						} else if (checkedId == butharass.getId()) {
							select = "骚扰用户";
						} else if (checkedId == butrisk.getId()) {
							select = "危险驾驶";
						} else if (checkedId == buttip.getId()) {
							select = "索要小费";
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.complaint_submit:
			// getText() + "" turns the Editable into a String; select may still be null at this
			// point.
			complain(UserInfoUtil.getInstance().getLogin(), driverCode, select,
					other.getText() + "");
			break;
		}
	}

	private void complain(final String phone, final String driverCode,
			final String content, String other) {
		// Submission needs at least one of the chosen reason or the free text to be non-blank;
		// with neither, only the prompt toast is shown and nothing is sent.
		if (!StringUtils.isBlank(content) || !StringUtils.isBlank(other)) {
			JSONObject paramss = new JSONObject();
			// The login value is sent both as ucMobile and as userId, and deviceType is fixed at
			// "0".
			paramss.put("udMobile", driverCode);
			paramss.put("ucMobile", phone);
			paramss.put("complaintContent", content);
			paramss.put("other", other);
			paramss.put("userId", phone);
			paramss.put("deviceType", "0");
			this.loadingDialog = new LoadingDialog(this, R.style.loading_dialog,
					"正在投诉...");
			this.loadingDialog.show();
			MyRequest<String> jsonObjectRequest = new MyRequest<String>(
					Request.Method.POST, String.class, Constant.complain,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String arg0) {
							// The dialog is dismissed and cleared before parsing, so it goes away
							// on every outcome.
							if (ComplaintActivity.this.loadingDialog != null
									&& ComplaintActivity.this.loadingDialog
											.isShowing()) {
								ComplaintActivity.this.loadingDialog.dismiss();
								ComplaintActivity.this.loadingDialog = null;
							}
							JSONObject jsonObject = JSONObject.parseObject(arg0);
							Integer resCode = jsonObject.getInteger("resCode");
							// resCode 10001 or 10002 calls RequestUtil.othersLogin without
							// finishing here; 0 shows the success toast; any other code, including
							// a missing resCode, shows resMsg. Both non-login branches close the
							// screen. Example: resCode 5 toasts the server's resMsg and then calls
							// finish.
							if (resCode == null || ((resCode.intValue() != 10001) && (resCode.intValue() != 10002))) {
								if ((resCode != null) && (resCode.intValue() ==0)) {
									ToastUtils.showToast("投诉成功");
									finish();
								} else {
									ToastUtils
											.showToast(jsonObject
													.getString("resMsg"));
									finish();
								}
							} else {
								RequestUtil.othersLogin(ComplaintActivity.this);
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError arg0) {
							// On a network or HTTP error the screen stays open with the form
							// intact, so the user can submit again.
							if (ComplaintActivity.this.loadingDialog != null
									&& ComplaintActivity.this.loadingDialog
											.isShowing()) {
								ComplaintActivity.this.loadingDialog.dismiss();
								ComplaintActivity.this.loadingDialog = null;
							}
							ToastUtils.showToast("网络异常");

						}
					}, paramss.toJSONString());
			// Queued on the application-wide queue; the listeners above run when it completes.
			App.sQueue.add(jsonObjectRequest);
		} else {
			ToastUtils.showLongToast("请选择投诉原因");
		}
	}
}
