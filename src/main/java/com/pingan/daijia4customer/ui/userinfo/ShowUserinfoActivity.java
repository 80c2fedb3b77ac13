/*
 * Shows the signed-in customer's profile screen. onCreate parses the stored user-info JSON, and
 * from the monthly order count it derives a membership tier and a progress marker. It also fills
 * the name, phone and emergency-contact rows and opens the edit, explanation and VIP-application
 * screens on click. showLevel() writes the level field, which initView later passes to the
 * permission grid adapter, so showLevel() must run before the adapter is built. Logout posts
 * through the shared Volley queue; on success it blanks the stored login, clears the coupon cache
 * and opens the login screen.
 */
package com.pingan.daijia4customer.ui.userinfo;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pingan.daijia4customer.App;
import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.adapter.UserInfoGridViewAdapter;
import com.pingan.daijia4customer.bean.response.BaseResponse;
import com.pingan.daijia4customer.constant.Constant;
import com.pingan.daijia4customer.data.CouponsManager;
import com.pingan.daijia4customer.dialog.LoadingDialog;
import com.pingan.daijia4customer.request.RequestUtil;
import com.pingan.daijia4customer.ui.AgreementActivity;
import com.pingan.daijia4customer.ui.LoginActivity;
import com.pingan.daijia4customer.ui.base.BaseActivity;
import com.pingan.daijia4customer.util.MyRequest;
import com.pingan.daijia4customer.util.StringUtils;
import com.pingan.daijia4customer.util.ToastUtils;
import com.pingan.daijia4customer.util.UserInfoUtil;

public class ShowUserinfoActivity extends BaseActivity implements
		View.OnClickListener {
	private ProgressBar mPbUserinfo;
	private TextView mTvUserinfoProgress1;
	private TextView mTvUserinfoProgress2;
	private TextView mTvUserinfoProgress3;
	private TextView mTvUserinfoProgress4;
	private TextView mTvUserinfoProgress5;
	private TextView mTvUserinfoProgress6;
	private TextView mTvUserinfoProgress7;
	private TextView mTvUserinfoProgress8;
	private TextView mTvUserinfoProgress9;
	private TextView mTvUserinfoDjsm;
	private ImageView levelImage;
	private TextView levelText;
	/**
	 * Monthly order count from user info; stays 0 when userInfo is null, which gives the lowest
	 * tier and the first progress label.
	 */
	private int workTimes;
	private JSONObject userInfo;
	/**
	 * Tier 0 to 3, set only by showLevel() and passed to UserInfoGridViewAdapter.
	 */
	private int level;
	private Button btnLogout;
	private TextView tvMyPhone;
	private TextView tvUsername;
	private RelativeLayout toEditName;
	private RelativeLayout toEditEmergency;
	private TextView tvEmergency;
	private RelativeLayout toVipApply;
	/**
	 * Held only during logout; both callbacks dismiss it and set it to null, so a second dismissal
	 * is skipped.
	 */
	private LoadingDialog loadingDialog;
	private GridView mGvUserPermission;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_userinfo);
		setTitle("我的资料");
		String info = UserInfoUtil.getInstance().getUserInfo();
		// The result is checked for null in showLevel() before any field is read.
		userInfo = JSONObject.parseObject(info);
		initView();
	}

	/**
	 * Maps workTimes to a tier: 0–1 gives 0, 2–4 gives 1, 5–7 gives 2, and 8 or more gives 3. For
	 * example, 6 orders gives tier 2 with the third icon and label. It looks up views, so it needs
	 * the content view already set.
	 */
	void showLevel() {
		if (userInfo != null)
			workTimes = userInfo.getIntValue("ordNumMonth");
		levelImage = (ImageView) findViewById(R.id.iv_level_image);
		levelText = (TextView) findViewById(R.id.tv_level_type);
		if (workTimes < 2) {
			level = 0;
			levelImage.setImageResource(R.drawable.grzx_qdzl_body_padjptyh_icon);
			levelText.setText("平安代驾普通用户");
		} else if (workTimes < 5) {
			level = 1;
			levelImage.setImageResource(R.drawable.grzx_qdzl_body_padjbyyh_icon);
			levelText.setText("平安代驾白银用户");
		} else if (workTimes < 8) {
			level = 2;
			levelImage.setImageResource(R.drawable.grzx_qdzl_body_padjhjyh_icon);
			levelText.setText("平安代驾黄金用户");
		} else {
			level = 3;
			levelImage.setImageResource(R.drawable.grzx_qdzl_body_padjbjyh_icon);
			levelText.setText("平安代驾白金用户");
		}
	}

	void initView() {
		// Must come first, because workTimes and level feed the progress bar, the switch and the
		// adapter below.
		showLevel();
		toEditName = (RelativeLayout) findViewById(R.id.rl_to_edit_name);
		toEditName.setOnClickListener(this);
		tvMyPhone = (TextView) findViewById(R.id.tv_my_phone);
		tvMyPhone.setText(UserInfoUtil.getInstance().getLogin());
		tvUsername = (TextView) findViewById(R.id.tv_username);
		tvUsername.setText(UserInfoUtil.getInstance().getUserName());
		toEditEmergency = (RelativeLayout) findViewById(R.id.rl_to_edit_emergency);
		toEditEmergency.setOnClickListener(this);
		tvEmergency = (TextView) findViewById(R.id.tv_emergency);
		tvEmergency.setText(UserInfoUtil.getInstance().getEmergency());

		btnLogout = (Button) findViewById(R.id.btn_logout);
		btnLogout.setOnClickListener(this);

		mTvUserinfoDjsm = (TextView) findViewById(R.id.tv_userinfo_djsm);
		mTvUserinfoDjsm.setOnClickListener(this);

		mPbUserinfo = (ProgressBar) findViewById(R.id.pb_userinfo);
		// The raw monthly order count is used directly as the progress value.
		mPbUserinfo.setProgress(workTimes);

		mTvUserinfoProgress1 = (TextView) findViewById(R.id.tv_userinfo_progress1);
		mTvUserinfoProgress2 = (TextView) findViewById(R.id.tv_userinfo_progress2);
		mTvUserinfoProgress3 = (TextView) findViewById(R.id.tv_userinfo_progress3);
		mTvUserinfoProgress4 = (TextView) findViewById(R.id.tv_userinfo_progress4);
		mTvUserinfoProgress5 = (TextView) findViewById(R.id.tv_userinfo_progress5);
		mTvUserinfoProgress6 = (TextView) findViewById(R.id.tv_userinfo_progress6);
		mTvUserinfoProgress7 = (TextView) findViewById(R.id.tv_userinfo_progress7);
		mTvUserinfoProgress8 = (TextView) findViewById(R.id.tv_userinfo_progress8);
		mTvUserinfoProgress9 = (TextView) findViewById(R.id.tv_userinfo_progress9);
		// Counts 0–7 select labels 1–8, and any other value, including 8 or more, selects label 9.
		// For example, workTimes 3 shows progress4.
		switch (workTimes) {
		case 0:
			showLevel(R.id.tv_userinfo_progress1);
			break;
		case 1:
			showLevel(R.id.tv_userinfo_progress2);
			break;
		case 2:
			showLevel(R.id.tv_userinfo_progress3);
			break;
		case 3:
			showLevel(R.id.tv_userinfo_progress4);
			break;
		case 4:
			showLevel(R.id.tv_userinfo_progress5);
			break;
		case 5:
			showLevel(R.id.tv_userinfo_progress6);
			break;
		case 6:
			showLevel(R.id.tv_userinfo_progress7);
			break;
		case 7:
			showLevel(R.id.tv_userinfo_progress8);
			break;
		default:
			showLevel(R.id.tv_userinfo_progress9);
			break;
		}

		toVipApply = (RelativeLayout) findViewById(R.id.vip_apply);
		toVipApply.setOnClickListener(this);
		mGvUserPermission = (GridView) findViewById(R.id.gv_user_permission);
		UserInfoGridViewAdapter adapter = new UserInfoGridViewAdapter(this,
				level);
		mGvUserPermission.setAdapter(adapter);
		// A fully transparent selector removes the grid's press highlight.
		mGvUserPermission.setSelector(new ColorDrawable(0));

	}

	/**
	 * Hides all nine labels, then shows only the view with the given id. The nine fields must
	 * already be bound, so call it only after the lookups in initView. It shares the name of the
	 * tier method but only changes visibility.
	 */
	void showLevel(int id) {
		mTvUserinfoProgress1.setVisibility(View.GONE);
		mTvUserinfoProgress2.setVisibility(View.GONE);
		mTvUserinfoProgress3.setVisibility(View.GONE);
		mTvUserinfoProgress4.setVisibility(View.GONE);
		mTvUserinfoProgress5.setVisibility(View.GONE);
		mTvUserinfoProgress6.setVisibility(View.GONE);
		mTvUserinfoProgress7.setVisibility(View.GONE);
		mTvUserinfoProgress8.setVisibility(View.GONE);
		mTvUserinfoProgress9.setVisibility(View.GONE);
		findViewById(id).setVisibility(View.VISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads the values so edits made in EditNameActivity or EditEmergencyActivity appear on
		// return; the views exist because onCreate already ran initView.
		tvUsername.setText(UserInfoUtil.getInstance().getUserName());
		tvEmergency.setText(UserInfoUtil.getInstance().getEmergency());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_userinfo_djsm:
			Intent djsmIntent = new Intent(ShowUserinfoActivity.this,
					WdzlDjsmActivity.class);
			startActivity(djsmIntent);
			break;
		case R.id.rl_to_edit_name:
			startActivity(new Intent(this, EditNameActivity.class));
			break;
		case R.id.vip_apply:
			Intent inent = new Intent(this, AgreementActivity.class);
			// The VIP row reuses the agreement screen, passing a page address and a title as
			// extras.
			inent.putExtra("contantUrl",
					"http://apph5.app.example/c/vip/vipapplication.html");
			inent.putExtra("title", "VIP申请");
			startActivity(inent);
			break;
		case R.id.rl_to_edit_emergency:
			startActivity(new Intent(this, EditEmergencyActivity.class));
			break;
		case R.id.btn_logout:
			// The stored login phone serves as the account identifier for logout.
			logout(UserInfoUtil.getInstance().getLogin());
			break;
		default:
			break;
		}
	}

	void logout(String phone) {
		// A blank login means nobody is signed in, so a prompt is shown and no request is sent.
		if (StringUtils.isBlank(phone)) {
			ToastUtils.showToast("请先登录");
			return;
		}
		JSONObject param = new JSONObject();
		param.put("loginId", phone);
		param.put("deviceType", 0);
		// The same phone value goes out as both loginId and userId; deviceType is fixed at 0.
		param.put("userId", phone);
		loadingDialog = new LoadingDialog(ShowUserinfoActivity.this,
				R.style.loading_dialog, "请求中...");
		loadingDialog.show();
		MyRequest<BaseResponse> request = new MyRequest<BaseResponse>(
				Request.Method.POST, BaseResponse.class, Constant.logout,
				new Response.Listener<BaseResponse>() {
					@Override
					public void onResponse(BaseResponse response) {
						// The dialog is closed before the result code is handled, whatever the
						// outcome.
						if (loadingDialog != null && loadingDialog.isShowing()) {
							loadingDialog.dismiss();
							loadingDialog = null;
						}
						// Codes 10001 and 10002 go to RequestUtil.othersLogin, 0 means success, 1
						// shows the server's message, and any other code shows a generic toast.
						if (response.getResCode() == 10001
								|| response.getResCode() == 10002) {
							RequestUtil.othersLogin(ShowUserinfoActivity.this);
						} else if (response.getResCode() == 0) {
							ToastUtils.showToast("退出成功");
							// Blanking the login means a repeat logout stops at the blank check
							// instead of sending a request.
							UserInfoUtil.getInstance().setLogin("");
							// Finishing this screen and opening the login screen keeps Back from
							// returning to the signed-out profile.
							finish();
							startActivity(new Intent(ShowUserinfoActivity.this,
									LoginActivity.class));
							CouponsManager.instance.clearCache();
						} else if (response.getResCode() == 1) {
							ToastUtils.showLongToast(response.getResMsg());
						} else {
							ToastUtils.showLongToast("未知错误", false);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (loadingDialog != null && loadingDialog.isShowing()) {
							loadingDialog.dismiss();
							loadingDialog = null;
						}
						// Every Volley error gets the same toast and leaves the stored login
						// untouched, so the user can retry.
						ToastUtils.showToast("网络异常");
					}
				}, param.toString());

		// The request runs asynchronously on the app-wide queue; Volley delivers both callbacks on
		// the main thread.
		App.sQueue.add(request);
	}
}
