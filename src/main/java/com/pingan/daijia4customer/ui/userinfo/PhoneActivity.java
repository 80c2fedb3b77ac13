/*
 * Chooses the phone number a driver is requested for, from typed input, a picked contact or a
 * drop-down of recent numbers. The recent numbers are kept as a JSON array string in
 * OtherInfoUtil. initView loads them into list newest first for the adapter, while jsons keeps the
 * stored oldest-first order. baocun moves or appends the current number to the end of that array,
 * caps it at five, and returns the number to the caller with result code 1.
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.adapter.PhoneAdapter;
import com.pingan.daijia4customer.bean.PhoneBean;
import com.pingan.daijia4customer.ui.base.BaseActivity;
import com.pingan.daijia4customer.util.OtherInfoUtil;
import com.pingan.daijia4customer.util.StringUtils;
import com.pingan.daijia4customer.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Rows shown in the drop-down, in the reverse order of the stored array.
	 */
	private List<PhoneBean> list;
	private PhoneAdapter adapter;
	private EditText number;
	private LinearLayout footView;
	private ImageView back;
	private TextView acquire;
	private ListView phoneList;
    private String usernumber;
	/**
	 * In-memory copy of the stored history array; onClick and baocun re-read it from OtherInfoUtil
	 * before using it.
	 */
	JSONArray jsons = null;
    String loadPhoneList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone);
		
		setTitle("代叫司机");
        showRightBtn("保存");
		initView();
	}
	private void initView(){
		acquire =(TextView) findViewById(R.id.activity_phone_acquire);
		number = (EditText) findViewById(R.id.activity_phone_number);
		phoneList = (ListView) findViewById(R.id.activity_phone_list);
		footView = (LinearLayout)View.inflate(this, R.layout.item_phonefoot, null);
		phoneList.addFooterView(footView);
		phoneList.setVisibility(View.GONE);
		footView.setOnClickListener(this);
		list =new ArrayList<PhoneBean>();
		number.setOnClickListener(this);
		findViewById(R.id.tv_info).setOnClickListener(this);
		acquire.setOnClickListener(this);
		loadPhoneList = OtherInfoUtil.getInstance().getPhones();

		if (!StringUtils.isBlank(loadPhoneList)) {
			jsons =	JSONArray.parseArray(loadPhoneList);
			for(int i=0;i<jsons.size();i++){
				PhoneBean bean = new PhoneBean();
				bean.setPhone(jsons.get(i).toString());
				// Inserting at index 0 reverses the order: stored ["A","B","C"] becomes rows C, B,
				// A, so the most recent number is on top.
				list.add(0, bean);
			}
		}else{
			jsons = new JSONArray();
		}
		if (list!=null&&list.size()>0) {
			adapter = new PhoneAdapter(PhoneActivity.this, list);
			phoneList.setAdapter(adapter);
			
			// make the footer as tall as one list row
			View view = phoneList.getAdapter().getView(0, null, phoneList);  
		    // Row 0 exists because list is non-empty here; measure(0, 0) passes unspecified size
		    // specs, so the row reports its natural height.
		    view.measure(0, 0);  
		    int height = view.getMeasuredHeight();
		    AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
		    footView.setLayoutParams(layoutParams);
			
		    phoneList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					number.setText(list.get(position).getPhone());
					phoneList.setVisibility(View.GONE);
					// Picking a recent number saves it at once through baocun, which also closes
					// the screen.
					baocun();
				}
			});
		}
		
	}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.activity_phone_number:
				loadPhoneList = OtherInfoUtil.getInstance().getPhones();
				// Re-reads the store so the drop-down reflects deletions or saves made since
				// onCreate; the null check covers the case where parsing yields no array.
				jsons =	JSONArray.parseArray(loadPhoneList);
				if (jsons!=null&&jsons.size()>0) {
			        // The drop-down takes the field's current width so it lines up under it.
			        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(number.getWidth(),LinearLayout.LayoutParams.WRAP_CONTENT);  
					phoneList.setLayoutParams(params);
					phoneList.setVisibility(View.VISIBLE);
				}else{
					phoneList.setVisibility(View.GONE);
				}
				
				break;
			case R.id.activity_phone_acquire:
				Intent intent = new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI);
				startActivityForResult(intent, 0);
				break;
			case R.id.tv_info:
				// After spaces are removed, the text must be exactly eleven digits: a three-digit
				// prefix from the listed groups, then eight digits. For example, "13912345678"
				// matches, while "15412345678" fails because 154 is excluded.
				String s = "^((13[0-9])|(15[^4\\D])|(18[0-9])|17[0678]|14[57])\\d{8}$";  
			    Pattern p = Pattern.compile(s);  
			    Matcher m = p.matcher(number.getText().toString().replace(" ", ""));  
			    if (!m.matches()) {
			    	ToastUtils.showToast("请检查输入是否正确");
			    	// A rejected entry clears the field so the user starts over.
			    	number.setText("");
					return;
				}
	            baocun();
				break;
			case R.id.ll_delete:
				// Clears the history both in memory and in the store, then hides the drop-down and
				// empties the adapter's rows.
				jsons.clear();
				OtherInfoUtil.getInstance().setPhones(jsons.toJSONString());
				phoneList.setVisibility(View.GONE);
				list.clear();
				adapter.notifyDataSetChanged();
				break;
				default:
					break;
			}
		}
		// stores the number in the recent-number history (max 5, newest last) and returns it
		private void baocun(){
			// Works from the stored array rather than the in-memory one, so each save starts from
			// the persisted history.
			if (!StringUtils.isBlank(OtherInfoUtil.getInstance().getPhones())) {
				jsons = JSONArray.parseArray(OtherInfoUtil.getInstance().getPhones());
				if(!jsons.contains(number.getText().toString())){
					// Appends at the end, so with five stored numbers a sixth pushes out index 0,
					// the oldest: [A,B,C,D,E] plus F becomes [B,C,D,E,F].
					jsons.add(jsons.size(),number.getText().toString().trim());	
					if(jsons.size()>5){
						jsons.remove(0);
					}
					OtherInfoUtil.getInstance().setPhones(jsons.toJSONString());
				}else{
					// A repeated number is removed and re-appended, which makes it the newest
					// entry without making the array longer.
					for(int i=0;i<jsons.size();i++){
						if (number.getText().toString().equals(jsons.get(i))) {
							jsons.remove(i);
							jsons.add(jsons.size(),number.getText().toString().trim());	
							OtherInfoUtil.getInstance().setPhones(jsons.toJSONString());
					}
				}
				} 
			}else{
				// Creates the array if none exists yet, before the first number is appended.
				if (jsons==null) {
					jsons = new JSONArray();
				}
				jsons.add(number.getText().toString().trim());
				OtherInfoUtil.getInstance().setPhones(jsons.toJSONString());
			}
			Intent intent=getIntent();
			Bundle bundle=new Bundle();
			// The caller gets the number with spaces removed, under "phone" and with result code
			// 1, while the history keeps the trimmed text as typed.
			bundle.putString("phone", number.getText().toString().replace(" ", ""));
			intent.putExtras(bundle);
			setResult(1, intent);
			finish();
		}
		@Override
		protected void onActivityResult(int requestCode, int resultCode,
				Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			if (resultCode==Activity.RESULT_OK) {
					ContentResolver contentResolver = getContentResolver();
					// Skips the lookup when the picker returns no intent or no URI.
					if (data!=null&&data.getData() != null) {
						Uri contactData = data.getData();
						@SuppressWarnings("deprecation")
						Cursor cursor = managedQuery(contactData, null, null, null, null);
						cursor.moveToFirst();
						String contactId = cursor.getString(cursor.getColumnIndex("_id"));
						Cursor phone = contentResolver.query(Phone.CONTENT_URI, null,
								Phone.CONTACT_ID + " = ?", new String[]{String.valueOf(contactId)},null);
						// When the contact has several numbers, the last row's number is the one
						// left in the field.
						while (phone.moveToNext()) {
							usernumber = phone.getString(phone.getColumnIndex(Phone.NUMBER));
							number.setText(usernumber);
						}
						phone.close();
					}				
				}
		}	
}
