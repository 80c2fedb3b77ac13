/*
 * Runs a phone-number and SMS-code login screen. Tapping the get-code button posts the number and
 * push client id, and on success starts a 60-second countdown on that button. An SMS broadcast
 * receiver, registered in onCreate and unregistered in onDestroy, fills in the code and resets the
 * button. Login validates the inputs and posts them. On result code 2000 it stores the token and
 * profile fields in the UserInfoUtil singleton, fires follow-up requests, hides the keyboard and
 * finishes. Both requests share the loadingDialog field and go through the Volley queue
 * App.sQueue.
 */
package com.pingan.daijia4customer.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.igexin.sdk.PushManager;
import com.pingan.daijia4customer.App;
import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.bean.request.user.BundelClientReq;
import com.pingan.daijia4customer.bean.request.user.LoginCheckReq;
import com.pingan.daijia4customer.bean.request.user.LoginReq;
import com.pingan.daijia4customer.bean.response.BaseResp;
import com.pingan.daijia4customer.bean.response.user.LoginResp;
import com.pingan.daijia4customer.bean.response.user.UserInfo;
import com.pingan.daijia4customer.constant.Constant;
import com.pingan.daijia4customer.dialog.LoadingDialog;
import com.pingan.daijia4customer.receiver.SMSReceiver;
import com.pingan.daijia4customer.receiver.SMSReceiver.OnMessageReceivedListener;
import com.pingan.daijia4customer.request.RequestUtil;
import com.pingan.daijia4customer.ui.base.BaseActivity;
import com.pingan.daijia4customer.util.CheckUtils;
import com.pingan.daijia4customer.util.DeviceUtil;
import com.pingan.daijia4customer.util.MyRequest;
import com.pingan.daijia4customer.util.StringUtils;
import com.pingan.daijia4customer.util.ToastUtils;
import com.pingan.daijia4customer.util.UserInfoUtil;
import com.umeng.analytics.MobclickAgent;

public class LoginActivity extends BaseActivity implements OnClickListener,TextWatcher{
	private EditText etPhone;
	private EditText etCheck;
	private Button btnGetCheck;
	private Button btnLogin;
	/**
	 * Created in initView, which onCreate calls before registering the SMS receiver, so the
	 * receiver callback can always cancel it.
	 */
	private TimeCount mTimeCount;
	private ImageView ivBack;
	private EditText etYaoqing;
	private RelativeLayout mRlBack;
	/**
	 * Shared by the login and get-code requests; each request replaces it with a new dialog before
	 * sending.
	 */
	private LoadingDialog loadingDialog;
	
	private LinearLayout llAgreement;
	private SMSReceiver smsReceiver;
	/**
	 * The system broadcast action for an incoming SMS, used as the receiver's filter.
	 */
	private final String ACTION = "android.provider.Telephony.SMS_RECEIVED";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		initView();
		startBroadCastReceiver();
	}

	
	private void startBroadCastReceiver(){
       smsReceiver = new SMSReceiver();
       IntentFilter intentFilter = new IntentFilter(ACTION);
       // Gives this filter the highest integer priority so it ranks ahead of lower-priority
       // receivers of the same broadcast.
       intentFilter.setPriority(Integer.MAX_VALUE);//最大优先级
       smsReceiver.setOnMessageReceivedListener(new OnMessageReceivedListener() {
		@Override
		public void onReceive(String code) {
			etCheck.setText(code);
			mTimeCount.cancel();
			btnGetCheck.setText("获取验证码");
			btnGetCheck.setEnabled(true);
			btnGetCheck.setClickable(true);
		}
	});
      registerReceiver(smsReceiver, intentFilter);
	}

	    private void initView() {
		etPhone = (EditText) findViewById(R.id.et_phone);
		etPhone.addTextChangedListener(this);
		etCheck = (EditText) findViewById(R.id.et_check);
		btnGetCheck = (Button) findViewById(R.id.btn_get_check);
		btnLogin = (Button)findViewById(R.id.btn_login);
		etYaoqing = (EditText)findViewById(R.id.et_yaoqing);
		ivBack = (ImageView)findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		mRlBack = (RelativeLayout)findViewById(R.id.rl_back);
		mRlBack.setOnClickListener(this);
		llAgreement = (LinearLayout) findViewById(R.id.ll_agreement);
		llAgreement.setOnClickListener(this);
		btnGetCheck.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
		// 60000 ms total with 1000 ms ticks, so onTick labels the button with the seconds left,
		// counting down from about 60秒.
		mTimeCount = new TimeCount(60000, 1000);
		//获取手机号码
		String phone = DeviceUtil.getPhoneNumber(getApplicationContext());
		if(phone==null){
			etPhone.setText("");
		}else{
			// A trimmed number like "+8613800000000" becomes "13800000000"; a number without that
			// prefix is set exactly as returned.
			etPhone.setText(phone.trim().startsWith("+86") ? phone.trim().replace("+86", "") : phone);
			// Moves the cursor to the end of the pre-filled number.
			etPhone.setSelection(etPhone.length());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.rl_back:
			finish();
			break;
		case R.id.btn_get_check:
			// The push SDK's client id is sent with the code request; it may be blank if the SDK
			// has not registered yet.
			String clientId = PushManager.getInstance().getClientid(mContext);
			getCheckNum(etPhone.getText().toString(),clientId);
			break;
		case R.id.btn_login:
			login(etPhone.getText().toString(),etCheck.getText().toString(),etYaoqing.getText().toString());
			break;
		case R.id.ll_agreement:
			Intent inent = new Intent(LoginActivity.this, AgreementActivity.class);
			inent.putExtra("contantUrl", "http://h5.example/c/userAgreement.html");
			inent.putExtra("title", "使用规则和代驾服务协议");
			startActivity(inent);
			break;
		default:
			break;
		}
	}
    /**
     * Checks the phone (blank, then format) and then the code, showing the same toast for each
     * failure; the invite code is sent as entered, even if empty.
     */
    private void login(String phone,String checkNum,String yaoqing){
    	if(StringUtils.isBlank(phone)){
    		ToastUtils.showToast("请检查输入是否正确");
    		return;
    	}
    	if(!CheckUtils.checkPhone(phone)){
    		ToastUtils.showToast("请检查输入是否正确");
    		return;
    	}
    	if(StringUtils.isBlank(checkNum)){
    		ToastUtils.showToast("请检查输入是否正确");
    		return;
    	}
    	LoginReq param = new LoginReq();
    	param.setLoginId(phone);
    	param.setSmsVerify(checkNum);
    	param.setInviteCode(yaoqing);
    	param.setAppVersion(CheckUtils.getVersion());
    	loadingDialog = new LoadingDialog(LoginActivity.this, R.style.loading_dialog, "正在登录...");
    	loadingDialog.show();
    	MyRequest<LoginResp> request = new MyRequest<LoginResp>(Method.POST, LoginResp.class, Constant.login, new Listener<LoginResp>() {

			@Override
			public void onResponse(LoginResp result) {
				// Dismisses the dialog and clears the field, so the null check guards against
				// dismissing twice.
				if(loadingDialog!=null&&loadingDialog.isShowing()){
                  loadingDialog.dismiss();
                  loadingDialog = null;
				}
               try {
				// Only result code 2000 counts as success; any other code shows the server's
				// message and keeps the screen open.
				if(result.getResCode()==2000){
					//成功将token存起来
					UserInfoUtil.getInstance().setLoginToken(result.getToken());
					UserInfo userInfo = result.getUserInfoModel();
					UserInfoUtil.getInstance().setLogin(userInfo.getLoginId());
					UserInfoUtil.getInstance().setEmergency(userInfo.getUserMobile());
					UserInfoUtil.getInstance().setSex(userInfo.getSex()); 
					UserInfoUtil.getInstance().setUserName(userInfo.getUserName());
					UserInfoUtil.getInstance().setIsVip(userInfo.getIsVip()+"");
					UserInfoUtil.getInstance().setAge(userInfo.getAge());
					//获取融云token
					RequestUtil.getRongToken(phone, userInfo.getUserName());
					String clientId = PushManager.getInstance().getClientid(mContext);
					// Does nothing if the client id is blank.
					bunderClientId(phone,clientId);
					//获取个人信息
					RequestUtil.getUserInfo(userInfo.getLoginId());
					//登陆后需要把软键盘消失掉
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					// Closes the soft keyboard of the focused window before the activity finishes.
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
					
					MobclickAgent.onProfileSignIn(UserInfoUtil.getInstance().getLogin());
					finish();
				}else{
					ToastUtils.showToast(result.getResMsg());
				}
               } catch (Exception e) {
				e.printStackTrace();
	   			MobclickAgent.reportError(mContext, e);
			}
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				if(loadingDialog!=null&&loadingDialog.isShowing()){
				  loadingDialog.dismiss();
                  loadingDialog = null;
				}
				ToastUtils.showToast("网络异常");
			}
		},param.toJson());
    	App.sQueue.add(request);
    	
    }
	
	/**
	 * Uses the same phone checks as login, but with its own toast for a blank number, then
	 * requests an SMS code for that number.
	 */
	private void getCheckNum(String phone,String clientId){
		if(StringUtils.isBlank(phone)){
			ToastUtils.showToast("电话号码不能为空");
			return;
		}
		if(!CheckUtils.checkPhone(phone)){
			ToastUtils.showToast("请检查输入是否正确");
			return;
		}
		loadingDialog = new LoadingDialog(LoginActivity.this, R.style.loading_dialog, "发送中，请稍等...");
		// Taps outside the dialog do not close it while the code is being sent.
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();
		LoginCheckReq param  = new LoginCheckReq();
		param.setDeviceType(0);
		param.setLoginId(phone);
		param.setClientId(clientId);
		MyRequest<BaseResp> request = new MyRequest<BaseResp>(Method.POST, BaseResp.class, Constant.getCheckNum, new Listener<BaseResp>() {

			@Override
			public void onResponse(BaseResp result) {
				try{
				if(result.isOk()){
					ToastUtils.showToast("发送成功");
					// The countdown starts only after the server confirms sending, so a failed
					// send leaves the button usable.
					mTimeCount.start();
				}else{
					ToastUtils.showToast(result.getResMsg());
				}
				}catch(Exception e){
					e.printStackTrace();
		   			MobclickAgent.reportError(mContext, e);
					ToastUtils.showToast("未知错误,请联系客服");
				}
				// Runs after both the success and the caught-exception paths, so the dialog closes
				// in every response case.
				loadingDialog.dismiss();
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				ToastUtils.showToast("网络异常");
				loadingDialog.dismiss();
			}
		}, param.toJson(), true);
		App.sQueue.add(request);
	}
	
	/**
	 * Binds the push client id to the login id after a successful login; a blank id skips the
	 * request entirely.
	 */
	private void bunderClientId(String phone,String clientId){
		
		if(StringUtils.isBlank(clientId)){
			return;
		}
		BundelClientReq param = new BundelClientReq();
		param.setClientId(clientId);
		param.setLoginId(phone);
		MyRequest<BaseResp> request = new MyRequest<BaseResp>(Method.POST, BaseResp.class, Constant.bunder, new Listener<BaseResp>() {

			@Override
			public void onResponse(BaseResp result) {
				try{
                if(result.isOk()){
                	ToastUtils.showToast("绑定成功",false);
                }else{
                	ToastUtils.showToast("绑定失败",false);
                }
				}catch(Exception e){
					e.printStackTrace();
		   			MobclickAgent.reportError(mContext, e);
				}
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				ToastUtils.showToast("网络异常",false);
			}
		}, param.toJson());
		
		App.sQueue.add(request);
	}

/**
 * A countdown that drives the get-code button's label and clickability. It is an inner class, so
 * it reaches btnGetCheck directly.
 */
private class TimeCount extends CountDownTimer {
		
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {
			btnGetCheck.setText("获取验证码");
			// Restores clickability at the end of the countdown so a new code can be requested.
			btnGetCheck.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Set on every tick, so the button cannot be tapped while any time remains.
			btnGetCheck.setClickable(false);
			btnGetCheck.setText(millisUntilFinished / 1000+"秒");
		}
	}
@Override
protected void onDestroy() {
	super.onDestroy();
	// Pairs with the registerReceiver call in startBroadCastReceiver.
	unregisterReceiver(smsReceiver);
}


/**
 * Required by TextWatcher; nothing is done before a change.
 */
@Override
public void beforeTextChanged(CharSequence s, int start, int count,
		int after) {
}


/**
 * Only recolors the get-code button's text as a hint and never enables or disables it. For
 * example, "1380000" (7 chars) gets the no-text color. Eleven characters that pass checkPhone get
 * the normal color.
 */
@Override
public void onTextChanged(CharSequence s, int start, int before, int count) {
	
	if(StringUtils.isBlank(etPhone.getText().toString())){
		btnGetCheck.setTextColor(getResources().getColor(R.color.login_btn_textcolor_notext));
		return;
	}
	
	// The length check runs before checkPhone, so short input never reaches the format check.
	if(etPhone.getText().toString().length()<11){
		btnGetCheck.setTextColor(getResources().getColor(R.color.login_btn_textcolor_notext));
		return;
	}
	
	if(!CheckUtils.checkPhone(etPhone.getText().toString())){
		btnGetCheck.setTextColor(getResources().getColor(R.color.login_btn_textcolor_notext));
		return;
	}
	
     btnGetCheck.setTextColor(getResources().getColor(R.color.login_btn_textcolor_normal));
	
}


/**
 * Required by TextWatcher; all work is done in onTextChanged.
 */
@Override
public void afterTextChanged(Editable s) {
	
}
}
