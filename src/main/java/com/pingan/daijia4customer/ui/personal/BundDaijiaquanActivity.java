/*
 * Binds a coupon code to a phone number. The phone field is prefilled with the login and can be
 * replaced by picking a contact. The bind button validates the input and posts a JSON body on the
 * shared Volley queue App.sQueue. A loading dialog covers the request, and its show and dismiss
 * listeners disable and re-enable the button so that a second tap cannot send a duplicate. The
 * response code either finishes the screen, hands off to RequestUtil.othersLogin, or shows the
 * server message.
 */
package com.pingan.daijia4customer.ui.personal;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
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
import com.pingan.daijia4customer.dialog.LoadingDialog;
import com.pingan.daijia4customer.request.RequestUtil;
import com.pingan.daijia4customer.ui.base.BaseActivity;
import com.pingan.daijia4customer.util.CheckUtils;
import com.pingan.daijia4customer.util.MyRequest;
import com.pingan.daijia4customer.util.StringUtils;
import com.pingan.daijia4customer.util.ToastUtils;
import com.pingan.daijia4customer.util.UserInfoUtil;

/**
 * 绑定代驾券
 */
public class BundDaijiaquanActivity extends BaseActivity implements View.OnClickListener {

    private TextView acquire;
    private EditText number;
    private Button bunde;
    private EditText daijiaquanNum;

    /**
     * Holds the last phone number read from the picked contact.
     */
    private String usernumber;
    /**
     * Set again for each request and cleared to null in both callbacks once dismissed.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bund_daijiaquan);
        setTitle("绑定代驾券");
        initView();
    }

    void initView() {
        acquire = (TextView) findViewById(R.id.activity_phone_acquire);
        number = (EditText) findViewById(R.id.activity_phone_number);
        bunde = (Button) findViewById(R.id.btn_bunde);
        daijiaquanNum = (EditText) findViewById(R.id.et_daijiaquan_num);

        // Prefills the number with the logged-in account, so the user can bind without typing it.
        number.setText(UserInfoUtil.getInstance().getLogin());

        acquire.setOnClickListener(this);
        bunde.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_phone_acquire:
                // Request code 0; onActivityResult does not check it and reacts to any successful
                // result.
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, 0);
                break;
            // Spaces are stripped from the number, so a formatted contact number such as "138 0000
            // 0000" reaches checkPhone as digits only.
            case R.id.btn_bunde:
                // 调用后台绑定代驾券接口
                bunde(number.getText().toString().replace(" ", ""), daijiaquanNum.getText().toString());
                break;
            default:
                break;
        }
    }

    /**
     * 绑定代驾券
     */
    private void bunde(String phoneNum, String couponCode) {
        // Three checks run in order: empty phone, phone format, empty coupon. Each failure shows
        // the same toast and sends nothing.
        if (StringUtils.isEmpty(phoneNum)) {
            ToastUtils.showToast("请检查输入是否正确");
        } else {
            if (!CheckUtils.checkPhone(phoneNum)) {
                ToastUtils.showToast("请检查输入是否正确");
            } else {
                if (StringUtils.isEmpty(couponCode)) {
                    ToastUtils.showToast("请检查输入是否正确");
                } else {
                    // The request body carries the coupon, the phone number under both userCode
                    // and userId, and deviceType 0.
                    JSONObject object = new JSONObject();
                    object.put("couponCode", couponCode);
                    object.put("userCode", phoneNum);
                    object.put("deviceType", 0);

                    object.put("userId", phoneNum);

                    loadingDialog = new LoadingDialog(BundDaijiaquanActivity.this,
                            R.style.loading_dialog, "绑定代驾券...");
                    // Taps outside the dialog do not dismiss it, so the button stays disabled
                    // until a response or an error arrives.
                    loadingDialog.setCanceledOnTouchOutside(false);
                    loadingDialog.setOnShowListener(new DialogInterface.OnShowListener() {

                        @Override
                        public void onShow(DialogInterface dialog) {
                            bunde.setEnabled(false);
                        }
                    });
                    loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            bunde.setEnabled(true);
                        }
                    });
                    loadingDialog.show();

                    // POSTs the JSON text to Constant.bundeDaijiaquan and receives the raw
                    // response as a String.
                    MyRequest<String> request = new MyRequest<String>(Request.Method.POST, String.class,
                            Constant.bundeDaijiaquan, new Response.Listener<String>() {

                        @Override
                        public void onResponse(String result) {
                            // Dismissing fires the dismiss listener, which re-enables the bind
                            // button before the result is handled.
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                                loadingDialog = null;
                            }
                            JSONObject jsonObject = JSONObject.parseObject(result);
                            // Codes 10001 and 10002 route to the re-login flow, 0 is success, and
                            // any other code shows resMsg from the server.
                            if (jsonObject.getIntValue("resCode") == 10001
                                    || jsonObject.getIntValue("resCode") == 10002) {
                                // 其他设备登录重新登录
                                RequestUtil.othersLogin(BundDaijiaquanActivity.this);
                            } else if (jsonObject.getIntValue("resCode") == 0) {
                                ToastUtils.showToast("绑定成功");
                                finish();
                            } else {
                                ToastUtils.showToast(jsonObject.getString("resMsg"));
                            }

                        }

                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On a network failure the dialog is closed in the same way, so the
                            // user can retry.
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                                loadingDialog = null;
                            }
                            ToastUtils.showToast("网络异常");
                        }
                    }, object.toString());

                    App.sQueue.add(request);
                }
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns another result code and is ignored.
        if (resultCode == RESULT_OK) {
            ContentResolver contentResolver = getContentResolver();
            Uri contractData = data.getData();
            // managedQuery ties this cursor to the activity's lifecycle, so it is not closed here,
            // unlike the phone cursor below.
            @SuppressWarnings("deprecation")
            Cursor cursor = this.managedQuery(contractData, null, null, null, null);
            if (cursor != null) {
                // Reads the _ID of the first row of the picked contact, which is used to look up
                // its phone rows.
                cursor.moveToFirst();
                String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                Cursor phone = contentResolver.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId},
                        null);
                // Every phone row overwrites the field, so for a contact with two numbers the
                // second one is the number that stays shown.
                while (phone.moveToNext()) {
                    usernumber = phone.getString(phone
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    number.setText(usernumber);
                }
                // Closed by hand because it came from a plain ContentResolver query.
                phone.close();
            }
        }
    }
}
