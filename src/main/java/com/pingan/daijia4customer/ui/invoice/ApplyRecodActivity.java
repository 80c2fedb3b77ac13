/*
 * Shows the signed-in user's invoice application records. onCreate binds the views and calls
 * request, which shows a loading dialog and posts the login phone with deviceType "0" to
 * Constant.getAppliyList through the shared Volley queue. Both callbacks dismiss and clear the
 * dialog first. A response with records binds an ApplyRecodAdapter, an empty or null list swaps
 * the ListView for the no-record layout, and codes 10001 or 10002 go to RequestUtil.othersLogin
 * instead. The back arrow finishes the activity.
 */
package com.pingan.daijia4customer.ui.invoice;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pingan.daijia4customer.App;
import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.adapter.ApplyRecodAdapter;
import com.pingan.daijia4customer.bean.response.InvoiceResponse;
import com.pingan.daijia4customer.constant.Constant;
import com.pingan.daijia4customer.dialog.LoadingDialog;
import com.pingan.daijia4customer.request.RequestUtil;
import com.pingan.daijia4customer.ui.base.BaseActivity;
import com.pingan.daijia4customer.util.MyRequest;
import com.pingan.daijia4customer.util.UserInfoUtil;

public class ApplyRecodActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * mLvApplyrecod shows the records, and mRlNoRecod is made visible in its place when the
     * response holds none.
     */
    private ListView mLvApplyrecod;
    private RelativeLayout mRlNoRecod;
    ImageView iv_back_button;
    TextView tv_title;
    InvoiceResponse invoiceResponse;
    /**
     * Built anew from the response list each time a response with records arrives.
     */
    ApplyRecodAdapter adapter;

    /**
     * Created for each request and set to null once dismissed, so the null check in both callbacks
     * skips a dialog that is already closed.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applicationsrecord);
        iv_back_button = (ImageView) findViewById(R.id.iv_back_button);
        iv_back_button.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("申请记录");
        mRlNoRecod = (RelativeLayout) findViewById(R.id.rl_no_recod);
        mLvApplyrecod = (ListView) findViewById(R.id.lv_applyrecod);
        // The query runs once each time the activity is created, after every view it touches has
        // been bound.
        request();
    }

    private void request() {
        loadingDialog = new LoadingDialog(this, R.style.loading_dialog,
                "正在查询发票记录...");
        loadingDialog.show();
        String paUmobile =  UserInfoUtil.getInstance().getLogin();
        JSONObject params=new JSONObject();
        params.put("paUmobile", paUmobile);
        params.put("deviceType", "0");
        MyRequest<InvoiceResponse> request=new MyRequest<InvoiceResponse>(Request.Method.POST, InvoiceResponse.class, Constant.getAppliyList, new Response.Listener<InvoiceResponse>() {

            @Override
            public void onResponse(InvoiceResponse response) {
                // Dismissed before the result code is read, so the dialog closes on every response
                // path.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }                
             // Codes 10001 and 10002 are checked before the list, so such a response shows neither
             // records nor the empty layout.
             if(response.getResCode()==10001||response.getResCode()==10002){
                    RequestUtil.othersLogin(ApplyRecodActivity.this);
            }else{
                // Only a non-null, non-empty list binds the adapter; otherwise the list is hidden
                // and the empty-state layout shown.
                if (response.getInvoiceList() != null && response.getInvoiceList().size() > 0) {
                    adapter = new ApplyRecodAdapter(ApplyRecodActivity.this, response.getInvoiceList()); 
                    mLvApplyrecod.setAdapter(adapter);
            } else {
                mLvApplyrecod.setVisibility(View.GONE);
                mRlNoRecod.setVisibility(View.VISIBLE);
            }
            }
              
            }
        },new Response.ErrorListener() {
            
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure only closes the dialog; no toast is shown and both views keep
                // their layout defaults.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }  
            }
        }, params.toJSONString());
        // Adding the request to the shared queue sends it asynchronously, so the listeners run
        // after onCreate has returned.
        App.sQueue.add(request);
    }


    @Override
    public void onClick(View v) {
        // Only the back arrow registers this listener, so any other id falls through to default.
        switch (v.getId()) {
        case R.id.iv_back_button:
            finish();
            break;

        default:
            break;
        }

    }

 
}
