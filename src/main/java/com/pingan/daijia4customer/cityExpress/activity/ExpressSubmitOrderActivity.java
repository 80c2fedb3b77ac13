/*
 * Collects an intra-city express order: sender and recipient names and phones, goods, remarks,
 * pickup mode, and start and end addresses. The address fields start SearchPoiActivity with
 * request codes 2 and 4. The phone buttons open the contacts picker with code 1 and record in type
 * which field gets the number; onActivityResult routes each reply by its code. Choosing booked
 * pickup opens a date and time popup tracked by isShow and popupWindow, and saving it accepts only
 * a time later than now.
 */
package com.pingan.daijia4customer.cityExpress.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.pingan.daijia4customer.App;
import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.ui.base.BaseMapActivity;
import com.pingan.daijia4customer.ui.map.SearchPoiActivity;
import com.pingan.daijia4customer.util.StringUtils;
import com.pingan.daijia4customer.util.ToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 * 描述：关于同城快递提交订单界面的管理和展示
 * 
 *
 */
public class ExpressSubmitOrderActivity extends BaseMapActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener {
	
	
	private ImageButton mIvBackButton; //标题栏的返回按钮
	private TextView mTvTitle;//标题栏名称的显示
	
	private TextView mTvExpressSubmitorderTotal;  //费用总计
	private TextView mTvExpressSubmitorderDistance;  //距离
	private TextView mTvExpressSubmitorderWeight; //重量
	private TextView mTvExpressSubmitOrderFrom;//始发地
	private TextView mTvExpressSubmitOrderTo;  //目的地
	private TextView mTvExpressVoucherMoney;  //抵用券金额
	private TextView mTvExpressTakeTime ; //选择时间显示
	
	private EditText mEtExpressSender;//寄件人
	private EditText mEtExpressSenderNumber;//寄件人电话
	private EditText mEtExpressRecipients;//收件人
	private EditText mEtExpressRecipientsNumber;//收件人电话
	private EditText mEtExpressGoodsName;  //物品名称
	private EditText mEtExpressRemarksContent; //备注内容
	
	private RadioGroup mRgExpressRecipientType;//收件方式（及时取件和预约送件）
	
	private RelativeLayout mRlExpressVoucher;  //抵用券栏
	private RelativeLayout mRlExpressTake; //取件时间栏
	private Button mBtnExpressOrderSumit; //提交订单按钮
	private ImageButton mIbExpressSenderNumber; //寄件人上的ImageButton
	private ImageButton mIbExpressRecipientsNumber; //收件人上的ImageButton
	/**
	 * Set by a phone button before the contacts picker opens and read in onActivityResult. Both
	 * pickers use request code 1, so only this field tells the two results apart.
	 */
	private String type = "0"; //表示哪个ImageButton的属性
	private final String SENDER_NUMBER = "1";  //寄件人电话属性
	private final String RECIPIENTS_NUMBER = "2";  //收件人电话属性
	
	
	private PopupWindow popupWindow; //PopupWindow弹窗
	private DatePicker mDpExpress;
	private TimePicker mTpExpress;
	/**
	 * True from showPopupWindow until setPopupDissmiss or the dismiss listener clears it;
	 * dispatchTouchEvent reads it to swallow presses.
	 */
	private boolean isShow; //popupWindow是否正在显示
	private InputMethodManager imm;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.express_submit_order);
		initView();
		
	}
	
	/**
	 * 启动搜索地址界面
	 * 
	 * @param code
	 *            为请求码，用于在onActivityResult()中作判断
	 */
	private void toSearch(int code){
		// The search screen gets the App wait position and address as well as the user's own
		// position and address. The same code is passed both as the flag extra and as the request
		// code, so onActivityResult can tell the start result (2) from the destination result (4).
		Intent pointsIntent=new Intent(this,
				SearchPoiActivity.class);
		pointsIntent.putExtra("latitude", App.waitLatLng.latitude);
		pointsIntent.putExtra("longitude", App.waitLatLng.longitude);
		pointsIntent.putExtra("currentAddr", App.waitAddr);

		pointsIntent.putExtra("myLatitude", App.myLatLng.latitude);
		pointsIntent.putExtra("myLongitude", App.myLatLng.longitude);
		pointsIntent.putExtra("myAddr", App.myAddr);

		pointsIntent.putExtra("flag", code);
		startActivityForResult(pointsIntent, code);
	}
	
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		
	}
	/**
	 * 初始化的控件
	 */
	private void initView() {
		
		context = this;
		mIvBackButton = (ImageButton) findViewById(R.id.iv_back_button);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mTvTitle.setText("提交订单");
		mIvBackButton.setVisibility(View.GONE);
		
		//初始化详情控点
		
		mTvExpressSubmitorderTotal = (TextView) findViewById(R.id.tv_express_submitorder_total);
		mTvExpressSubmitorderDistance = (TextView) findViewById(R.id.tv_express_submitorder_distance);
		mTvExpressSubmitorderWeight = (TextView) findViewById(R.id.tv_express_submitorder_weight);
		mTvExpressSubmitOrderFrom = (TextView) findViewById(R.id.tv_express_submit_order_from);
		mTvExpressSubmitOrderTo = (TextView) findViewById(R.id.tv_express_submit_order_to);
		mTvExpressVoucherMoney = (TextView) findViewById(R.id.tv_express_voucher_money);
		mTvExpressTakeTime = (TextView) findViewById(R.id.tv_express_take_time);
		//EditText的控件
		mEtExpressSender = (EditText) findViewById(R.id.et_express_sender);
		mEtExpressSenderNumber = (EditText) findViewById(R.id.et_express_sender_number);
		mEtExpressRecipients = (EditText) findViewById(R.id.et_express_recipients);
		mEtExpressRecipientsNumber = (EditText) findViewById(R.id.et_express_recipients_number);
		mEtExpressGoodsName = (EditText) findViewById(R.id.et_express_goods_name);
		mEtExpressRemarksContent = (EditText) findViewById(R.id.et_express_remarks_content);
		
		//RadioGroup收件方式选择
		mRgExpressRecipientType = (RadioGroup) findViewById(R.id.rg_express_recipient_type);
		
		mRlExpressVoucher =  (RelativeLayout) findViewById(R.id.rl_express_voucher);
		mRlExpressTake = (RelativeLayout) findViewById(R.id.rl_express_take);
		mBtnExpressOrderSumit =  (Button) findViewById(R.id.btn_express_order_sumit);
		mIbExpressSenderNumber = (ImageButton) findViewById(R.id.ib_express_sender_number);
		mIbExpressRecipientsNumber = (ImageButton) findViewById(R.id.ib_express_recipients_number);
		
		mRlExpressVoucher.setOnClickListener(this);
		mBtnExpressOrderSumit.setOnClickListener(this);
		mRgExpressRecipientType.setOnCheckedChangeListener(this);
		mIbExpressRecipientsNumber.setOnClickListener(this);
		mIbExpressSenderNumber.setOnClickListener(this);
		mTvExpressSubmitOrderFrom.setOnClickListener(this);
		
		mTvExpressSubmitOrderTo.setOnClickListener(this);
		
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  //获取输入软键盘的管理对象

	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back_button:
			        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0); //隐藏输入的软键盘
			        finish(); //关闭当前Activity,跳转到上一个界面
			break;
		// Cancel closes the picker but still shows the pickup row, filled with the current time
		// formatted by parsmTime.
		case R.id.tv_express_cancel://取消的消失
			setPopupDissmiss();
			mRlExpressTake.setVisibility(View.VISIBLE);
			mTvExpressTakeTime.setText(parsmTime(System.currentTimeMillis()));
			break;
		case R.id.tv_express_save://保存的消失
			// Pads the minute to two digits: minute 5 becomes "05", while 30 stays "30".
			String minute="0";
			  if(mTpExpress.getCurrentMinute()<10){
				  minute +=mTpExpress.getCurrentMinute();
			  }else{
				  minute =mTpExpress.getCurrentMinute()+"";
			  }
			 // DatePicker months count from 0, so 1 is added: month index 2 is written as 3. Day
			 // and hour are not padded, and compareTime still parses the single digits against its
			 // yyyy-MM-dd HH:mm pattern.
			 String time=mDpExpress.getYear()+"-"+(mDpExpress.getMonth()+1)+"-"+mDpExpress.getDayOfMonth()+" ";
			 time+=mTpExpress.getCurrentHour()+":"+minute;
			// A time earlier than or equal to now keeps the popup open and shows a toast, so the
			// user can pick again.
			if(compareTime(time)){
				setPopupDissmiss();
				mRlExpressTake.setVisibility(View.VISIBLE);
				mTvExpressTakeTime.setText(time);
			}else{
				ToastUtils.showToast("请选择正确的取件时间！");
			}
			break;
		case R.id.tv_express_submit_order_from:  //启动SearchPoiActivity(请求码为2)
			toSearch(2);  
			break;
		case R.id.tv_express_submit_order_to:   //启动SearchPoiActivity(请求码为4)
			toSearch(4);
			
			break;
		case R.id.ib_express_sender_number:  //从通讯录中选择寄件人的号码(请求码1)
			type =SENDER_NUMBER;
			// Both phone buttons use request code 1; type, set just above, decides which EditText
			// receives the number.
			startActivityForResult(new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI), 1);
			break;
		case R.id.ib_express_recipients_number: //从通讯录中选择收件人的号码(请求码1)
			type=RECIPIENTS_NUMBER;
			startActivityForResult(new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI), 1);
			break;
		case R.id.rl_express_voucher: //抵用券
			//TODO 抵用券
			ToastUtils.showToast("抵用券");
			break;
		case R.id.btn_express_order_sumit:  //提交订单
			//TODO 提交订单
			ToastUtils.showToast("提交订单");
			startActivity(new Intent(this, ExpressOrderSucceedActivity.class));
			break;
		default:
			break;
		}
		
	}
	/**
	 * 对比时间的大小，只有选择的时间大于
	 * 系统时间（当前时间）才是正确的时间
	 * @param time 选择的时间
	 * @return 选择的时间是否晚于当前时间
	 */
	private boolean compareTime(String time){
		long timeLong=0;
		SimpleDateFormat simpleDateFormat= new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date date;
		try {
			date = simpleDateFormat.parse(time);
			timeLong =date.getTime();
			
		} catch (ParseException e) {
			e.printStackTrace();
		}
	  // A time that fails to parse leaves timeLong at 0, which is never later than now, so it is
	  // rejected like a past time.
	  if(timeLong>System.currentTimeMillis()){
		  return true;
	  }else {
		  return false;
	  }
	}
	/**
	 * 封装pop消失的方法
	 */
	private void setPopupDissmiss(){
		// When no popup is open the dismiss step is skipped, but alpha is still reset to 1 and
		// isShow cleared.
		if(popupWindow!=null && popupWindow.isShowing()){
			popupWindow.dismiss();
			popupWindow=null;
		}
		setAlpha(true);//恢复屏幕的不透性
		isShow=false;
	}
	/**
	 * 处理搜索地址和选择联系人的返回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		
		   //搜索地址返回
		   if(resultCode==99){
				String address=data.getStringExtra("addrName");
				switch (requestCode) {
				case 2: // 选择出发地
					if (!StringUtils.isBlank(address)) {
						mTvExpressSubmitOrderFrom.setText(address);
					}
					break;
				case 4: // 选择目的地
					if (!StringUtils.isBlank(address)) {
						mTvExpressSubmitOrderTo.setText(address);
					}
					break;
				default:
					break;
				}
			
		   }
		//选择联系人返回
		if(resultCode==Activity.RESULT_OK){
			switch (requestCode) {
			case 1: //从通讯录中选择联系人的号码
				Uri contactData=data.getData();
				// The picked contact's row is read at the first position of a managed cursor and
				// handed to getContactPhone.
				Cursor cursor=managedQuery(contactData, null, null, null, null);
				cursor.moveToFirst();
				String num=getContactPhone(cursor);
				if(type.equals(SENDER_NUMBER)){
					mEtExpressSenderNumber.setText(num);
				}else if(type.equals(RECIPIENTS_NUMBER)){
					mEtExpressRecipientsNumber.setText(num);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 获取联系人的电话号码
	 * @param cursor 游标指向选择的联系人
	 * @return 联系人的最后一个电话号码，没有则为空字符串
	 */
	private String getContactPhone(Cursor cursor){
		String num="";
		
		// A HAS_PHONE_NUMBER value above 0 means the contact has at least one number; otherwise
		// the method returns the empty string without querying phones.
		int phoneColumn =cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);
		int phoneNum =cursor.getInt(phoneColumn);
		if(phoneNum>0){
			int idColumn=cursor.getColumnIndex(ContactsContract.Contacts._ID);
			String contactId =cursor.getString(idColumn);
			Cursor phones;
			if(contactId!=null){
				phones=getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
						ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?",
						new String[]{contactId},
						null);
			}else{
				phones=getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
						ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=null",
						null,
						null);
			}
			// Walks every phone row and overwrites num each time, so a contact with three numbers
			// yields the third. With no rows num stays empty.
			if(phones.moveToFirst()){
				while (!phones.isAfterLast()){
					int index =phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
					String phontNumbers =phones.getString(index);
					num=phontNumbers;
					phones.moveToNext();
				}
				if(!phones.isClosed())
					phones.close();
			}
		}
		return num;
	}
	/**
	 * 是否设置屏幕的透明性
	 * @param isShow
	 */
	private void setAlpha(boolean isShow){
		// true gives full opacity 1 and false dims to 0.5. The attributes object must be passed
		// back through setAttributes for the change to take effect.
		WindowManager.LayoutParams lp =getWindow().getAttributes();
		if (isShow) {
			lp.alpha =1f;
			getWindow().setAttributes(lp);
		}else {
			lp.alpha =0.5f;
			getWindow().setAttributes(lp);
		}
	}
	
	/**
	 * 将毫秒值格式化为时间字符串
	  * @param time 毫秒值
	 * @return 格式为yyyy-MM-dd HH:mm的时间
	 */
	private String parsmTime(long time) {
		  SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		  Date date = new Date(time);
	    return simpleDateFormat.format(date);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Runs for touches no view consumed; it closes the time popup and restores full alpha even
		// when no popup is open.
		setPopupDissmiss();
		return super.onTouchEvent(event);
	}
	
	// 弹窗显示时拦截按下事件
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// While the time popup is open, every ACTION_DOWN on the activity window is consumed here
		// and never reaches its views or onTouchEvent, so the form cannot be edited until the
		// popup closes.
		if(ev.getAction() ==MotionEvent.ACTION_DOWN && isShow ){
			return true;
		}else{
			return super.dispatchTouchEvent(ev);
		}
	}
	private void showPopupWindow(){
		View timeView = LayoutInflater.from(context).inflate(R.layout.express_popup_time_selected, null);
		TextView save = (TextView) timeView.findViewById(R.id.tv_express_save);
		TextView cancel = (TextView) timeView.findViewById(R.id.tv_express_cancel);
		save.setOnClickListener(this);
		cancel.setOnClickListener(this);
		mDpExpress = (DatePicker) timeView.findViewById(R.id.dp_express);
		mTpExpress = (TimePicker) timeView.findViewById(R.id.tp_express);
		
		// Created non-focusable with outside touches enabled. The dismiss listener clears the
		// field, restores full alpha and resets isShow, matching setPopupDissmiss, so either close
		// path leaves the same state.
		popupWindow = new PopupWindow(timeView, LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,false);
		popupWindow.setFocusable(false);
		// 点击外后让窗口消失
		popupWindow.setOutsideTouchable(true);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				popupWindow=null;
				setAlpha(true);
				isShow=false;
			}
		});
		// isShow is set right after showing, and onCheckedChanged dims the window once this
		// returns.
		popupWindow.showAtLocation(timeView, Gravity.BOTTOM, 0, 0);
		isShow=true;
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_express_recipient_promptly: //及时取件
			// Prompt pickup hides the pickup-time row but leaves the time already shown in it.
			mRlExpressTake.setVisibility(View.GONE);  //隐藏取件时间布局	
			break;
		case R.id.rb_express_recipient_bespeak: //预约送件
			// Selecting booked pickup toggles the popup. With none open it opens one and dims to
			// 0.5 alpha; otherwise it closes the open one, and setAlpha(true) repeats the reset
			// that setPopupDissmiss already made.
			if(popupWindow==null){
				//设置阴影
				showPopupWindow();
				setAlpha(false);
		 }else {
			setPopupDissmiss();
			setAlpha(true);
		}
			break;
		default:
			break;
		}
	}
}
