/*
 * Collects an invoice amount and fill type, checks the amount against a limit passed in the
 * starting Intent, and posts the invoice as JSON through Volley. onCreate reads maxInvoice and the
 * invoiceInfo JSON from Intent extras and tracks the radio choice in fillType. onClick either
 * opens the application record screen or calls apply(). apply() writes user and form fields into
 * invoiceInfo, shows a loading dialog and queues the request on App.sQueue. On resCode 0 it
 * returns the amount and pay type through setResult and finishes.
 */
package com.pingan.daijia4customer.ui.invoice;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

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
import com.pingan.daijia4customer.util.SpfsUtil;
import com.pingan.daijia4customer.util.StringUtils;
import com.pingan.daijia4customer.util.ToastUtils;

public class BillActivity extends BaseActivity implements android.view.View.OnClickListener{
	
	/**
	 * Sent as payType: rb_1 selects FILL_TYPE_SERVER and any other checked id selects
	 * FILL_TYPE_DAIJIA.
	 */
	public static final int FILL_TYPE_SERVER = 0;
	public static final int FILL_TYPE_DAIJIA = 1;
	
	TextView tv_bill;
	TextView tvMaxInvoice;
	Button button1;
	EditText etMoney;
	EditText etRemark;
	private int fillType = FILL_TYPE_SERVER;
	
	RadioButton rb_1;
	RadioButton rb_2;
	
	RadioGroup rgFillType;
	
	/**
	 * Read from the maxInvoice extra with a default of 0; with 0, every amount is either above the
	 * limit or below 19, so apply() never sends.
	 */
	double maxInvoice;
	
	JSONObject invoiceInfo;
	
	private LoadingDialog loadingDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bill);
		setTitle("发票申请");
		showRightBtn("申请记录");
		
		
		tv_bill = (TextView)findViewById(R.id.tv_info);
		tvMaxInvoice = (TextView)findViewById(R.id.tv_max_invoice);
		button1 = (Button)findViewById(R.id.button1);
		etMoney = (EditText)findViewById(R.id.editText1);
		etRemark = (EditText)findViewById(R.id.et_remark);
		rb_1 = (RadioButton)findViewById(R.id.rb_1);
		rb_2 = (RadioButton)findViewById(R.id.rb_2);
		//申请记录
		tv_bill.setOnClickListener(this);
		//申请确定
		button1.setOnClickListener(this);
		
		etMoney.setOnClickListener(this);
		
		rgFillType = (RadioGroup)findViewById(R.id.rg_fill_type);
		rgFillType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {  
            public void onCheckedChanged(RadioGroup group, int checkedId) { 
                if (checkedId == R.id.rb_1) { 
                	fillType = FILL_TYPE_SERVER;
                }  
                else{
                	fillType = FILL_TYPE_DAIJIA;
                }
            }  
        });
		
		Intent it = getIntent();
		
		maxInvoice = it.getDoubleExtra("maxInvoice", 0);
		tvMaxInvoice.setText("最大可开票额" + maxInvoice + "元");
		// Parsed from the invoiceInfo string extra; apply() writes into this same object, so
		// repeated attempts overwrite the same keys.
		invoiceInfo = JSONObject.parseObject(it.getStringExtra("invoiceInfo"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_info:{
				Intent it = new Intent(this, ApplyRecodActivity.class);
				startActivity(it);
			}
			break;
			case R.id.button1:{
				apply(SpfsUtil.loadLogin(), etMoney.getText().toString());
			}
			break;
		}
	}
	
	/**
	 * Double.valueOf ignores leading and trailing whitespace and accepts exponent forms, so " 2e1
	 * " passes as 20.
	 */
	private static boolean isValidAmount(String s){
		try {
			Double.valueOf(s);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
	
	/**
	 * The checks run in order: empty, not numeric, above maxInvoice, below 19; the request is sent
	 * only when all pass. Example with maxInvoice 100: "150" is over the limit, "18.5" is under
	 * 19, and "50" is sent. The checks read etMoney again, while money is what goes into paQuota.
	 */
	public void apply(final String phone, final String money){
		if(StringUtils.isEmpty(money)){
			ToastUtils.showToast("请输入申请额度");
		}
		else if(!isValidAmount(etMoney.getText().toString())){
			ToastUtils.showToast("请输入申请额度");
		}
		else if(Double.valueOf(etMoney.getText().toString()) > maxInvoice){
			ToastUtils.showToast("额度大于申请限额");
		}
		else if(Double.valueOf(etMoney.getText().toString()) < 19){
			ToastUtils.showToast("发票额度不能小于19元");
		}
		else{
	    	// The phone is stored under paUmobile, userId and userCode; deviceType is fixed at 0,
	    	// and paQuota keeps the amount as the typed string.
	    	invoiceInfo.put("paRemark", etRemark.getText().toString());
			invoiceInfo.put("paUmobile", phone);
			invoiceInfo.put("deviceType", 0);
			invoiceInfo.put("userId", phone);
			invoiceInfo.put("payType", fillType);
			invoiceInfo.put("userCode", phone);
			invoiceInfo.put("paQuota", money);
			Log.e("","invoice_params:" + invoiceInfo);
	    	loadingDialog=new LoadingDialog(
					this, R.style.loading_dialog,"申请发票...");
			loadingDialog.show();
			MyRequest<String> request=new MyRequest<String>(
					Request.Method.POST, 
					String.class, Constant.invoiceApply,  
					new Response.Listener<String>()
					{
						@Override
						public void onResponse(String result)
						{
							Log.e("","commentOrder_response:"+result);
							if (loadingDialog!=null && loadingDialog.isShowing())
							{
								loadingDialog.dismiss();
								loadingDialog=null;
							}
							JSONObject json=JSONObject.parseObject(result);
							// With no resCode, only the dialog is dismissed. 10001 or 10002 goes
							// to RequestUtil.othersLogin, 0 counts as success, and any other code
							// shows resMsg.
							if (json.getInteger("resCode")!=null)
							{
								if (json.getInteger("resCode")==10001||
										json.getInteger("resCode")==10002)
								{
									RequestUtil.othersLogin(BillActivity.this);
								}
								else
								{
									//请求成功
									if(json.getInteger("resCode")!=null&&
											json.getInteger("resCode")==0){
										ToastUtils.showToast("申请发票成功");
										// Returns the typed amount under invoceAcount and the
										// chosen fill type under paPayType.
										Intent it = new Intent();
										it.putExtra("invoceAcount", money);
										it.putExtra("paPayType", invoiceInfo.getIntValue("payType"));
										BillActivity.this.setResult(RESULT_OK, it);
										finish();
									}
									else{
										ToastUtils.showToast(json.getString("resMsg"));
									}
								}
							}
						}
					},
					new Response.ErrorListener()
					{
						@Override
						public void onErrorResponse(VolleyError error)
						{
							if (loadingDialog!=null && loadingDialog.isShowing())
							{
								loadingDialog.dismiss();
								loadingDialog=null;
							}
							ToastUtils.showToast("网络异常");
						}
					}, invoiceInfo.toString());
			// Queued on the shared App.sQueue; the listeners above run when the response or an
			// error arrives.
			App.sQueue.add(request);
		}
	}
}
