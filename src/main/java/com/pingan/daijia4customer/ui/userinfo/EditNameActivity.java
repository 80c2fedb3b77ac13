/*
 * Edits the user's display name and sex and saves both to the server. Clicking either sex option
 * sets mSex, and setSexShow swaps the left drawables so only the chosen option looks selected.
 * Saving posts the name and mSex as JSON. A zero resCode copies both values into UserInfoUtil,
 * while 10001 or 10002 calls RequestUtil.othersLogin. The screen finishes after any reply that
 * parses.
 */
package com.pingan.daijia4customer.ui.userinfo;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pingan.daijia4customer.App;
import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.constant.Constant;
import com.pingan.daijia4customer.request.RequestUtil;
import com.pingan.daijia4customer.ui.base.BaseActivity;
import com.pingan.daijia4customer.util.MyRequest;
import com.pingan.daijia4customer.util.StringUtils;
import com.pingan.daijia4customer.util.ToastUtils;
import com.pingan.daijia4customer.util.UserInfoUtil;

public class EditNameActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * These are the values stored in mSex and sent as "sex": 0 for the first option, 1 for the
	 * second.
	 */
	private final static int SEX_MAN = 0;
	private final static int SEX_WOMAN = 1;
	private TextView tvMan,tvWomen,tvSave;
	private EditText etName;
	/**
	 * Starts at 0, but onCreate replaces it with the stored sex before any click can happen.
	 */
	private Integer mSex = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_name);
		
		setTitle("您的称谓");
        showRightBtn("保存");
        initView();
        // Must run after initView, because setSexShow uses tvMan and tvWomen, which initView
        // assigns.
        mSex = UserInfoUtil.getInstance().getSex();
        setSexShow(mSex);
	}
	/**
	 * Any value other than SEX_MAN, 1 or otherwise, shows the second option as selected.
	 */
	private void setSexShow(int sex){
		if (sex == SEX_MAN) {
			tvMan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.wdzl_ndcw_body_wxmr_icon),
					null, null, null);
			tvWomen.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_woman_unselect),
					null, null, null);
		}else{
			tvMan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_man_unselect),
					null, null, null);
			tvWomen.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_woman_select),
					null, null, null);
		}
	}
	private void initView(){
		tvSave = (TextView)findViewById(R.id.tv_info);
		tvMan = (TextView)findViewById(R.id.tv_man);
		tvWomen = (TextView)findViewById(R.id.tv_women);
		etName = (EditText)findViewById(R.id.et_name);
		tvMan.setOnClickListener(this);
		tvWomen.setOnClickListener(this);
		tvSave.setOnClickListener(this);
		etName.setText(UserInfoUtil.getInstance().getUserName());

	}
		private void submit(final String name,final Integer sex) {
	        // validate
	     if (StringUtils.isBlank(name)&&sex==null){
	         ToastUtils.showToast("请检查输入是否正确");
	            return ;
	        }
	     	JSONObject params = new JSONObject();
	        params.put("loginId", UserInfoUtil.getInstance().getLogin());
	        params.put("userName", name);
	        // The Integer goes into the JSON object directly, so a null sex would be sent as null.
	        params.put("sex", sex);
	        params.put("deviceType", "0");
	        MyRequest<String> request = new MyRequest<String>(Request.Method.POST, String.class, Constant.changeName, new com.android.volley.Response.Listener<String>() {
				@Override
				public void onResponse(String result) {
					JSONObject object = JSONObject.parseObject(result);
					try {
						int code = object.getInteger("resCode");
	
						if (code==10001||code==10002) {
							RequestUtil.othersLogin(EditNameActivity.this);
						}else if (code==0) {
							ToastUtils.showToast("修改成功");
							// Local values change only after the server accepts them, which keeps
							// UserInfoUtil in step with the server.
							UserInfoUtil.getInstance().setSex(sex);
							UserInfoUtil.getInstance().setUserName(name);
						}else{
							ToastUtils.showToast("修改失败");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					finish();
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError arg0) {
					ToastUtils.showToast("网络异常");
				}
			}
			,params.toJSONString());
			App.sQueue.add(request);
	    }
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_man:
			mSex = SEX_MAN;
			setSexShow(mSex);
			break;
		case R.id.tv_women:
			mSex = SEX_WOMAN;
			setSexShow(mSex);
			break;
		case R.id.tv_info:
			// A blank field falls back to the stored name, so saving with an empty field changes
			// only the sex.
			if (StringUtils.isBlank(etName.getText().toString())) {
				submit(UserInfoUtil.getInstance().getUserName(),mSex);
			}else{
				submit(etName.getText().toString(),mSex);
			}
			break;
			default:
				break;
		}
	}

}
