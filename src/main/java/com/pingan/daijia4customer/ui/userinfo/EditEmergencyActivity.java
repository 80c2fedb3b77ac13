/*
 * Edits the stored emergency contact number. The field starts with the value from UserInfoUtil and
 * can be filled from a picked contact. On save, submit validates the number, builds a JSON body
 * with the login id, number and device type, and posts it through the shared Volley queue. The
 * reply's resCode decides what happens: zero updates the locally stored number, and 10001 or 10002
 * hands off to RequestUtil.othersLogin. The screen finishes after any reply that parses, but stays
 * open on a network error.
 */
package com.pingan.daijia4customer.ui.userinfo;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.Button;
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
import com.pingan.daijia4customer.util.CheckUtils;
import com.pingan.daijia4customer.util.MyRequest;
import com.pingan.daijia4customer.util.StringUtils;
import com.pingan.daijia4customer.util.ToastUtils;
import com.pingan.daijia4customer.util.UserInfoUtil;
import com.umeng.analytics.MobclickAgent;

public class EditEmergencyActivity extends BaseActivity implements View.OnClickListener{
	private EditText etEmergency;
	private Button btnFromContact;
	private TextView tvSave;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_emergency);
		setTitle("紧急联系人电话");
        showRightBtn("保存");
        initView();
	}
	private void initView(){
		etEmergency = (EditText) findViewById(R.id.et_emergegncy);
		btnFromContact = (Button)findViewById(R.id.btn_from_contact);
		tvSave = (TextView)findViewById(R.id.tv_info);
		tvSave.setOnClickListener(this);
		btnFromContact.setOnClickListener(this);
		etEmergency.setText(UserInfoUtil.getInstance().getEmergency());
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_from_contact:
			Intent intent = new Intent(Intent.ACTION_PICK,
					ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(intent, 0);
			break;
		case R.id.tv_info:
			// Spaces are stripped before validation, so "138 0000 0000" is checked and sent as
			// "13800000000".
			submit(etEmergency.getText().toString().replace(" ", ""));
			break;
			default:
				break;
		}
	}
	 /**
	  * phone is final so the response listener can store it once the server confirms the change.
	  */
	 private void submit(final String phone) {
	        // validate
	     if (StringUtils.isBlank(phone)){
	         ToastUtils.showToast("请检查输入是否正确");
	            return ;
	        } else if (!CheckUtils.checkPhone(phone)) {
	            ToastUtils.showToast("请检查输入是否正确");
	            return ;
	        }
	     	JSONObject params = new JSONObject();
	        params.put("loginId", UserInfoUtil.getInstance().getLogin());
	        params.put("userMobile", phone);
	        params.put("deviceType", "0");
	        MyRequest<String> request = new MyRequest<String>(Request.Method.POST, String.class, Constant.changeEmergency, new com.android.volley.Response.Listener<String>() {
				@Override
				public void onResponse(String result) {
					JSONObject object = JSONObject.parseObject(result);
					try {
						// A reply without resCode makes the unboxing to int throw. The catch
						// prints the exception and reports it to MobclickAgent, and the screen
						// still finishes.
						int code = object.getInteger("resCode");
	
						if (code==10001||code==10002) {
							RequestUtil.othersLogin(EditEmergencyActivity.this);
						}else if (code==0) {
							ToastUtils.showToast("修改成功");
							UserInfoUtil.getInstance().setEmergency(phone);
						}else{
							ToastUtils.showToast("修改失败");
						}
					} catch (Exception e) {
						e.printStackTrace();
						MobclickAgent.reportError(mContext,e);
					}
					// Runs for every parsed reply, success or not, and returns the user to the
					// previous screen.
					finish();
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError arg0) {
					// Only a toast is shown; the activity stays open so the user can try again.
					ToastUtils.showToast("网络异常");
				}
			}
			,params.toJSONString());
			// The request is only queued here; its outcome arrives later in the listeners above.
			App.sQueue.add(request);
	    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode==Activity.RESULT_OK) {
				ContentResolver contentResolver = getContentResolver();
				Uri contactData = data.getData();
				@SuppressWarnings("deprecation")
				Cursor cursor = managedQuery(contactData, null, null, null, null);
				// Checking moveToFirst skips the number lookup when the picked URI returns no row.
				if (cursor.moveToFirst()) {
				String	contactId = cursor.getString(cursor.getColumnIndex("_id"));
				
				Cursor phone = contentResolver.query(Phone.CONTENT_URI, null,
						Phone.CONTACT_ID + " = ?", new String[]{String.valueOf(contactId)},null);
				// Each number row overwrites the field, so a contact with several numbers leaves
				// the last one showing.
				while (phone.moveToNext()) {
					String usernumber = phone.getString(phone.getColumnIndex(Phone.NUMBER));
					etEmergency.setText(usernumber);
				}
				phone.close();
				}
			}
}
}
