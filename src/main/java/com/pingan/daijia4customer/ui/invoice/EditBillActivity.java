/*
 * Invoice application form. onCreate binds the fields, then getMaxInvoice fetches the quota, the
 * minimum amount and the 平安币 balance for the logged-in phone. The two radio buttons and their rows
 * set payType: option 0 needs a balance of at least 500, and option 1 has no requirement. The
 * apply button validates the fields and the quota against minLimit, then posts the whole quota to
 * Constant.invoiceApply and finishes on success. tv_info opens ApplyRecodActivity, and
 * onActivityResult subtracts a returned amount from the quota, plus 500 from the balance when
 * option 0 was used.
 */
package com.pingan.daijia4customer.ui.invoice;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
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
 * 
 * 填写发票页
 * 
 */
public class EditBillActivity extends BaseActivity implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private TextView tv_edit;
    private RadioButton iv_circle;
    private RadioButton iv_circle2;
    private Button btnApply;
    private TextView tvMaxInvoice;
    private TextView tvFillMoney;
    private EditText etName;
    private EditText etPhone;
    private EditText etCompany;
    private EditText etRemark;
    private RelativeLayout rlSafety;
    private RelativeLayout rlExpress;
    /**
     * Set in beforeTextChanged, so afterTextChanged tests the length of this reference rather than
     * of its own argument.
     */
    private CharSequence temp;
    /**
     * Same role as temp, for the company field.
     */
    private CharSequence tempCompany;
    private LoadingDialog loadingDialog;
    /**
     * Quota from the server, 0 until getMaxInvoice succeeds; applying before then fails the
     * minLimit check, since 0 < 20.
     */
    private double maxInvoice = 0;
    /**
     * Smallest quota toApply accepts; 20 until it is replaced by maxInvoiceQuota from the server.
     */
    private double minLimit = 20;
    /**
     * Balance read from vtbAmount; 0 until loaded, which makes selectFirst refuse option 0.
     */
    private int pinganbi = 0;
    private final static int PAY_TYPE_PINGANBI = 0;
    private final static int PAY_TYPE_MONEY = 1;
    /**
     * Starts as PAY_TYPE_MONEY, so option 1 is submitted unless option 0 is picked with enough
     * balance.
     */
    private int payType = 1;
    /**
     * isToast and isToastCompany let the too-long toast show once per overflow, and they are set
     * back to true when the text is within its limit again.
     */
    private boolean isToast = true;
    private boolean isToastCompany = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_bill);
        setTitle("发票申请");
        showRightBtn("申请记录");
        initView();
        // Sent right away; until it answers, maxInvoice, minLimit and pinganbi keep their
        // defaults.
        getMaxInvoice(UserInfoUtil.getInstance().getLogin());
    }

    
    private void initView() {
        // The view with id tv_info is the link that onClick uses to open the records screen.
        tv_edit = (TextView) findViewById(R.id.tv_info);
        iv_circle = (RadioButton) findViewById(R.id.iv_circle);
        iv_circle2 = (RadioButton) findViewById(R.id.iv_circle2);
        btnApply = (Button) findViewById(R.id.btn_apply);
        btnApply.setOnClickListener(this);
        tvMaxInvoice = (TextView) findViewById(R.id.tv_max_invoice);
        tvFillMoney = (TextView) findViewById(R.id.tv_fill_money);
        etRemark = (EditText) findViewById(R.id.et_remark);
        etRemark.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                // Captured before the edit so afterTextChanged can test the length.
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                int editStart = etRemark.getSelectionStart();
                int editEnd = etRemark.getSelectionEnd();
                // Over 120 characters, the excess characters just before the cursor are removed and
                // the cursor is moved back by that many. Example: a 121st character typed at the end, cursor at
                // 121, deletes range 120..121 and leaves 120 characters with the cursor at 120.
                if (temp.length() > 120) {
                    if (isToast) {
                        ToastUtils.showToast("您输入的文字过长！");
                        isToast = false;
                    }
                    int tempSelection = editStart - (s.length() - 120);
                    s.delete(tempSelection, editEnd);
                    // setText replaces the content, so the cursor is then placed explicitly where
                    // the excess was removed.
                    etRemark.setText(s);
                    etRemark.setSelection(tempSelection);
                } else if (temp.length() <= 120) {
                    isToast = true;
                }
            }
        });
        etName = (EditText) findViewById(R.id.et_name);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etCompany = (EditText) findViewById(R.id.et_company);
        etCompany.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                tempCompany = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                int editStart = etCompany.getSelectionStart();
                int editEnd = etCompany.getSelectionEnd();
                // Same trimming as the remark field with a 25-character limit: a 26th character
                // typed at the end, cursor at 26, deletes range 25..26 and leaves the cursor at
                // 25.
                if (tempCompany.length() > 25) {
                    if (isToastCompany) {
                        ToastUtils.showToast("您输入的文字过长！");
                        isToastCompany = false;
                    }
                    int tempSelection = editStart - (s.length() - 25);
                    s.delete(tempSelection, editEnd);
                    etCompany.setText(s);
                    etCompany.setSelection(tempSelection);
                } else if (tempCompany.length() <= 25) {
                    isToastCompany = true;
                }
            }
        });

        rlSafety = (RelativeLayout) findViewById(R.id.rl_safety);
        rlExpress = (RelativeLayout) findViewById(R.id.rl_express);
        rlExpress.setOnClickListener(this);
        rlSafety.setOnClickListener(this);
        tv_edit.setOnClickListener(this);
        // Checking a button applies its payment option, which clears the other, so at most one stays checked. The cleared
        // button's listener receives false and does nothing, so the calls do not loop.
        iv_circle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                if (isChecked) {
                    selectFirst();
                    // When selectFirst refuses for a low balance, payType stays at option 1 and
                    // selectSecond unchecks this button again, so the tap is undone.
                    if (payType != PAY_TYPE_PINGANBI) {
                        selectSecond();
                    }
                }
            }
        });
        iv_circle2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                if (isChecked) {
                    selectSecond();
                }
            }
        });

        // Recipient phone and name are prefilled from the stored login and user name when these
        // are non-empty; both stay editable.
        if (!StringUtils.isEmpty(UserInfoUtil.getInstance().getLogin())) {
            etPhone.setText(UserInfoUtil.getInstance().getLogin());
        }
        if (!StringUtils.isEmpty(UserInfoUtil.getInstance().getUserName())) {
            etName.setText(UserInfoUtil.getInstance().getUserName());
        }
    }

    @Override
    public void onClick(View v) {

        // The two rows choose an option the same way as the radio buttons, with the same balance
        // check for option 0.
        switch (v.getId()) {
            case R.id.rl_safety:
                selectFirst();
                break;
            case R.id.rl_express:
                selectSecond();
                break;
            case R.id.btn_apply:
                // The amount applied for is the whole loaded quota; the form has no field for
                // entering an amount.
                toApply(UserInfoUtil.getInstance().getLogin(), maxInvoice);
                break;
            case R.id.tv_info: {
                Intent intent = new Intent(this, ApplyRecodActivity.class);
                startActivity(intent);
            }
                break;
                
            default:
                break;

        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Re-applies whichever option is currently checked, with option 0 taking precedence.
        if (iv_circle.isChecked()) {
            selectFirst();
        } else if (iv_circle2.isChecked()) {
            selectSecond();
        }
    }

    private void selectFirst() {
        // Option 0 needs a balance of at least 500; below that only a toast appears, and neither
        // the buttons nor payType change.
        if (pinganbi >= 500) {
            payType = PAY_TYPE_PINGANBI;
            // Checking iv_circle fires its listener, which calls selectFirst again; payType is
            // already 0 then, so it does not call selectSecond.
            iv_circle2.setChecked(false);
            iv_circle.setChecked(true);
        } else {
            ToastUtils.showToast("平安币不足500");
        }
    }

    private void selectSecond() {
        payType = PAY_TYPE_MONEY;
        iv_circle.setChecked(false);
        // Checking iv_circle2 fires its listener, which calls selectSecond once more; setting an
        // already checked button fires nothing, so the nesting stops there.
        iv_circle2.setChecked(true);
    }
    
    private void getMaxInvoice(String phone) {
        JSONObject params = new JSONObject();
        // The login phone is sent as both loginId and userId.
        params.put("loginId", phone);
        params.put("deviceType", 0);
        params.put("userId", phone);
        loadingDialog = new LoadingDialog(this, R.style.loading_dialog, "正在获取发票额度...");
        loadingDialog.show();
        MyRequest<String> request = new MyRequest<String>(Request.Method.POST, String.class, Constant.getMaxInvoice,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }

                        // A response without resCode leaves the screen unchanged and shows no
                        // toast.
                        JSONObject json = JSONObject.parseObject(response);
                        if (json.getInteger("resCode") != null) {
                            // Codes 10001 and 10002 go to othersLogin before any value is read.
                            if (json.getInteger("resCode") == 10001 || json.getInteger("resCode") == 10002) {
                                RequestUtil.othersLogin(EditBillActivity.this);
                            } else if (json.getInteger("resCode") != null && json.getInteger("resCode") == 0) { // 请求成功
                                // getDoubleValue gives 0 for a missing key, so an absent quota
                                // leaves maxInvoice at 0 and any positive minLimit then blocks
                                // applying.
                                maxInvoice = json.getDoubleValue("quota");
                                minLimit = json.getDoubleValue("maxInvoiceQuota");
                                tvMaxInvoice.setText(maxInvoice + "元代驾费");
                                tvFillMoney.setText(maxInvoice + "元");
                                // The cast drops the fraction: 499.9 becomes 499, which is under
                                // 500, so option 1 is forced.
                                pinganbi = (int) json.getDoubleValue("vtbAmount");
                                if (pinganbi < 500) {
                                    selectSecond();
                                }
                            } else {
                                ToastUtils.showToast("获取发票额度失败");
                            }
                        }

                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }

                        // After a network failure, the quota, minimum and balance keep their
                        // defaults.
                        ToastUtils.showToast("网络异常");
                    }
                }, params.toString());
        App.sQueue.add(request);
    }

    private void toApply(String phone, double money) {
        // Checks run in order and stop at the first failure, so each press shows at most one
        // toast.
        if (StringUtils.isEmpty(etCompany.getText())) {
            ToastUtils.showToast("发票抬头不能为空");
        } else if (StringUtils.isEmpty(etName.getText())) {
            ToastUtils.showToast("收件人姓名不能为空");
        } else if (StringUtils.isEmpty(etPhone.getText())) {
            ToastUtils.showToast("收件人电话不能为空");
        } else if (!CheckUtils.checkPhone(etPhone.getText().toString())) {
            ToastUtils.showToast("手机号码输入不正确");
        } else if (money < minLimit) {
            ToastUtils.showToast("发票额度不能小于" + (int) minLimit + "元");
        } else {
            JSONObject params = new JSONObject();
            // paPayType carries the chosen option, while payType is always 0; the recipient phone
            // fills paReceivMobile and paUmobile, and the login phone fills userId and userCode.
            params.put("paPayType", payType);
            params.put("paRise", etCompany.getText());
            params.put("paReceivName", etName.getText());
            params.put("paReceivMobile", etPhone.getText());
            params.put("paRemark", etRemark.getText().toString());
            params.put("paUmobile", etPhone.getText());
            params.put("deviceType", 0);
            params.put("userId", phone);
            params.put("payType", 0);
            params.put("userCode", phone);
            params.put("paQuota", money);
            loadingDialog = new LoadingDialog(this, R.style.loading_dialog, "申请发票...");
            loadingDialog.show();
            MyRequest<String> request = new MyRequest<String>(Request.Method.POST, String.class, Constant.invoiceApply,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                                loadingDialog = null;
                            }

                            JSONObject json = JSONObject.parseObject(response);
                            // Success toasts and closes the form; any other code shows the
                            // server's resMsg and keeps the form open for another try.
                            if (json.getInteger("resCode") != null && json.getInteger("resCode") == 0) { // 请求成功
                                ToastUtils.showToast("申请发票成功");
                                finish();
                            } else {
                                ToastUtils.showToast(json.getString("resMsg"));
                            }
                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                                loadingDialog = null;
                            }

                            // On a network failure the form stays open with its input, so the user
                            // can press apply again.
                            ToastUtils.showToast("网络异常");
                        }
                    }, params.toString());
            App.sQueue.add(request);
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Integer.valueOf throws NumberFormatException unless invoceAcount is an integer string.
        // Example: quota 300.0 with invoceAcount "120" leaves 180.0.
        if (resultCode == RESULT_OK && data != null) {
            maxInvoice = maxInvoice - Integer.valueOf(data.getStringExtra("invoceAcount"));
            tvMaxInvoice.setText(maxInvoice + "元代驾费");
            tvFillMoney.setText(maxInvoice + "元");
            // paPayType defaults to option 1, so only an explicit 0 deducts 500: a balance of 1200
            // becomes 700 and keeps option 0, while 800 becomes 300 and selectSecond forces option
            // 1.
            if(data.getIntExtra("paPayType", PAY_TYPE_MONEY) == PAY_TYPE_PINGANBI){
                pinganbi = pinganbi - 500;
                if (pinganbi < 500) {
                    selectSecond();
                }
            }
        }
    }
    
}
