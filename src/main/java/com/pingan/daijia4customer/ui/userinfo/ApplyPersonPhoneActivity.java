/*
 * Lets the user type a phone number or fill it from a picked contact, then checks it and hands it
 * back to the calling screen. The contact button opens the system contact picker. onActivityResult
 * looks up that contact's phone rows and writes a number into the field. The save view runs
 * submit, which validates the field text and, only when it passes, puts it in the "phone" extra
 * and finishes.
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

import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.ui.base.BaseActivity;
import com.pingan.daijia4customer.util.CheckUtils;
import com.pingan.daijia4customer.util.StringUtils;
import com.pingan.daijia4customer.util.ToastUtils;

public class ApplyPersonPhoneActivity extends BaseActivity implements View.OnClickListener{
	private EditText etPhone;
	private Button btnLead;
	private TextView tvSave;
    /**
     * Holds the last number read from the picked contact; it is written only in onActivityResult.
     */
    private String usernumber;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_person_phone);
		
		setTitle("申请人电话");
        showRightBtn("保存");
	   	etPhone =  (EditText) findViewById(R.id.ed_phone);
	   	btnLead =(Button) findViewById(R.id.btn_lead);
	   	btnLead.setOnClickListener(this);
	   	
	   	tvSave = (TextView) findViewById(R.id.tv_info);
	   	tvSave.setOnClickListener(this);
		
		
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_lead:
			Intent intent = new Intent(Intent.ACTION_PICK,
					ContactsContract.Contacts.CONTENT_URI);
			// Request code 0 is not checked in onActivityResult, so any OK result is treated as a
			// contact pick.
			startActivityForResult(intent, 0);
			break;
		case R.id.tv_info:
			submit(etPhone.getText().toString());
			break;
			default:
				break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode==Activity.RESULT_OK) {
				ContentResolver contentResolver = getContentResolver();
				Uri contactData = data.getData();
				@SuppressWarnings("deprecation")
				Cursor cursor = managedQuery(contactData, null, null, null, null);
				cursor.moveToFirst();
				String contactId = cursor.getString(cursor.getColumnIndex("_id"));
				
				Cursor phone = contentResolver.query(Phone.CONTENT_URI, null,
						Phone.CONTACT_ID + " = ?", new String[]{String.valueOf(contactId)},null);
				// If the contact has several numbers, each one overwrites the field, so the last
				// row's number is the one left showing.
				while (phone.moveToNext()) {
					usernumber = phone.getString(phone.getColumnIndex(Phone.NUMBER));
					etPhone.setText(usernumber);
				}			
				phone.close();
			}
	}
	  private void submit(String phone) {
	        // validate
	     if (StringUtils.isBlank(phone)){
	         ToastUtils.showToast("请检查输入是否正确");
	            return ;
	        } else if (!CheckUtils.checkPhone(phone)) {
	            ToastUtils.showToast("请检查输入是否正确");
	            return ;
	        }else{
	        	// The extras are added to the intent that started this screen and sent back with
	        	// result code 0, so the caller reads the value under "phone".
	        	Intent intent=getIntent();
	            Bundle bundle=new Bundle();
	            bundle.putString("phone", phone);
	            intent.putExtras(bundle);
	            setResult(0, intent);
	            finish();
	        }
	        }
}
