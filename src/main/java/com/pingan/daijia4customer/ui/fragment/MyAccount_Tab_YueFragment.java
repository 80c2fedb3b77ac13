/*
 * Shows the signed-in user's account balance and lets them top it up by a preset or typed amount
 * through one of three payment routes. The balance is fetched by doHttp with an OkHttpHelper POST
 * whenever the fragment is visible, and again after a payment finishes, via a message posted to
 * MyWeakHandler. Tile clicks and the custom-amount field set chargeMoney. pay_type, chosen by the
 * three payment rows, decides whether pay hands a JSON order to PayUtil or launches
 * H5JdpayActivity for a result. onCreateView must run first, since the click, watcher and response
 * handlers all touch views and helpers that it creates.
 */
package com.pingan.daijia4customer.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.bean.request.UserRequest;
import com.pingan.daijia4customer.bean.response.YueResponse;
import com.pingan.daijia4customer.helper.OkHttpHelper;
import com.pingan.daijia4customer.ui.H5JdpayActivity;
import com.pingan.daijia4customer.ui.base.BaseFragement;
import com.pingan.daijia4customer.util.DeviceUtil;
import com.pingan.daijia4customer.util.PayUtil;
import com.pingan.daijia4customer.util.StringUtils;
import com.pingan.daijia4customer.util.ToastUtils;
import com.pingan.daijia4customer.util.UserInfoUtil;
import com.pingan.util.NetworkUtil;
import com.pingan.util.WeakHandler;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAccount_Tab_YueFragment extends BaseFragement implements View.OnClickListener {
    /**
     * Root view inflated in onCreateView; initView looks up every child widget through it.
     */
    private View view;

    /**
     * Cancels the request still in flight and drops the helper, so the response handler is not run
     * for a detached fragment. Only the most recent helper is held, because each doHttp call
     * replaces the field.
     */
    @Override
    public void onDetach()
    {
        super.onDetach();
        if (httpHelper != null) {
            this.httpHelper.cancel();
            this.httpHelper = null;
        }
    }

    /**
     * Reloads the balance when an already-visible fragment restarts; setUserVisibleHint covers the
     * case where the fragment becomes visible while started.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (getUserVisibleHint()) {
            doHttp();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_myaccount_tab_yue;
    }

    /**
     * Inflates the layout directly rather than through getLayoutId and calls super.onViewCreated
     * itself. The handler is created before afterViews so that a payment started later can post
     * its refresh message.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_myaccount_tab_yue, container, false);
        super.onViewCreated(view, savedInstanceState);
        weakHandler = new MyWeakHandler(this);
        afterViews();
        return view;
    }

    /**
     * Turns the payment callback into a balance refresh on the handler's thread. handleMessage may
     * receive a null fragment, so the null check skips the refresh when there is none.
     */
    private static final class MyWeakHandler extends WeakHandler<MyAccount_Tab_YueFragment> {

        public MyWeakHandler(MyAccount_Tab_YueFragment t) {
            super(t);
        }

        @Override
        public void handleMessage(Message msg, MyAccount_Tab_YueFragment t) {
            // Only what == 0, the value pay's afterPay sends, triggers a refresh; msg.obj is never
            // read.
            if ((t != null) && (msg.what == 0)) {
                t.doHttp();
            }
        }
    }

    /**
     * Helper for the latest balance request; it is replaced on each doHttp call and cancelled and
     * cleared in onDetach.
     */
    private OkHttpHelper<YueResponse> httpHelper;

    /**
     * Writes the fetched balance into tv_amount. A non-zero result code shows the tvw_text_money
     * string. A zero code with no amount object, or a failure, leaves the label unchanged, for
     * example still showing "?" from afterViews.
     */
    private OkHttpHelper.HttpResponseHandler<YueResponse> httpResponseHandler = new OkHttpHelper.HttpResponseHandler<YueResponse>() {
        @Override
        public void onSuccess(YueResponse result) {
            if (result.getResCode() == 0) {
                if (result.getUserAmount() != null) {
                    // The cast truncates the fraction, so an amount of 12.75 is stored and shown
                    // as 12.
                    yue = (int) (result.getUserAmount().getAmount());

                    tv_amount.setText(String.valueOf(yue));
                }
            } else {
                tv_amount.setText(R.string.tvw_text_money);
            }
            return;
        }

        @Override
        public void onFailure() {

        }


    };

    private MyWeakHandler weakHandler;

    /**
     * The five preset-amount tiles and the label that shows the balance.
     */
    TextView text_50,text_100,text_300,text_500,text_1000,tv_amount;
    RelativeLayout layout_pay_zhifubao,layout_pay_weixin,layout_pay_yinlian;
    ImageView icon_pay_zhifubao,icon_pay_weixin,icon_pay_yinlian;
    TextView tvw_phone;
    EditText et_custom_money;
    Button btn_lijichongzhi;
    /**
     * 1, 2 or 3 for the three payment rows, selected in onClick and switched on in pay; set to 1
     * in afterViews.
     */
    private int pay_type;
    private PayUtil payUtil;
    /**
     * Amount of the highlighted preset tile; it is set to 0 when typing in the custom field clears
     * the highlight.
     */
    private int chargeMoney;
    /**
     * Amount actually submitted by the recharge button; onActivityResult reads it to update the
     * shown balance, then resets it.
     */
    private int chargeMoney2;
    /**
     * Last known balance as a whole number; it comes from the server and is increased locally
     * after a result from H5JdpayActivity.
     */
    private int yue;
    private InputMethodManager inputMethodManager;


    /**
     * Un-highlights all five tiles and zeroes chargeMoney. If the custom field is then emptied,
     * the recharge button finds 0, which is below 1, and refuses to pay until a tile is tapped
     * again.
     */
    private void setTextViewCleanColor(){
        text_50.setBackgroundColor(getResources().getColor(android.R.color.white));
        text_50.setTextColor(getResources().getColor(R.color.text_default_color));
        text_500.setBackgroundColor(getResources().getColor(android.R.color.white));
        text_500.setTextColor(getResources().getColor(R.color.text_default_color));
        text_100.setBackgroundColor(getResources().getColor(android.R.color.white));
        text_100.setTextColor(getResources().getColor(R.color.text_default_color));
        text_300.setBackgroundColor(getResources().getColor(android.R.color.white));
        text_300.setTextColor(getResources().getColor(R.color.text_default_color));
        text_1000.setBackgroundColor(getResources().getColor(android.R.color.white));
        text_1000.setTextColor(getResources().getColor(R.color.text_default_color));
        chargeMoney = 0;
    }
    /**
     * Looks up every widget from view. It routes the tiles, payment rows and button to onClick and
     * the custom field to textWatcher. It also gets the input method service that the tile clicks
     * use to hide the keyboard.
     */
    void initView()
    {
        text_50 = (TextView) view.findViewById(R.id.text_50);
        text_100 = (TextView) view.findViewById(R.id.text_100);
        text_300 = (TextView) view.findViewById(R.id.text_300);
        text_500 = (TextView) view.findViewById(R.id.text_500);
        text_1000 = (TextView) view.findViewById(R.id.text_1000);
        layout_pay_zhifubao = (RelativeLayout) view.findViewById(R.id.layout_pay_zhifubao);
        layout_pay_weixin = (RelativeLayout) view.findViewById(R.id.layout_pay_weixin);
        layout_pay_yinlian = (RelativeLayout) view.findViewById(R.id.layout_pay_yinlian);
        icon_pay_zhifubao = (ImageView) view.findViewById(R.id.icon_pay_zhifubao);
        icon_pay_weixin = (ImageView) view.findViewById(R.id.icon_pay_weixin);
        icon_pay_yinlian = (ImageView) view.findViewById(R.id.icon_pay_yinlian);
        tvw_phone = (TextView) view.findViewById(R.id.tvw_phone);
        et_custom_money = (EditText) view.findViewById(R.id.et_custom_money);
        tv_amount = (TextView) view.findViewById(R.id.tv_amount);
        btn_lijichongzhi = (Button) view.findViewById(R.id.btn_lijichongzhi);

        text_50.setOnClickListener(this);
        text_100.setOnClickListener(this);
        text_300.setOnClickListener(this);
        text_500.setOnClickListener(this);
        text_1000.setOnClickListener(this);
        layout_pay_zhifubao.setOnClickListener(this);
        layout_pay_weixin.setOnClickListener(this);
        layout_pay_yinlian.setOnClickListener(this);
        btn_lijichongzhi.setOnClickListener(this);

        et_custom_money.addTextChangedListener(textWatcher);
        inputMethodManager= (InputMethodManager) et_custom_money.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * May run before onCreateView, when tv_amount is still null, which is why doHttp checks it
     * before writing to it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            doHttp();
        }
    }

    /**
     * Sets the starting state: the balance shows "?" until a response arrives, payment type 1 is
     * selected, the login is shown as the phone, and 50 is the preset amount.
     */
    private void afterViews() {
        initView();
        tv_amount.setText("?");
        this.payUtil = new PayUtil(getActivity());
        this.pay_type = 1;
        this.tvw_phone.setText(UserInfoUtil.getInstance().getLogin());
        this.chargeMoney = 50;
    }

    /**
     * Each tile clears the custom field and hides the keyboard, so the tile amount is the one
     * used. It then highlights itself and resets the other four. Each payment row sets pay_type
     * and swaps its row's icon to the selected drawable and the other two to the unselected one.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.text_50:
                et_custom_money.setText("");
                et_custom_money.setHint("最低充值金额1元");
                inputMethodManager.hideSoftInputFromWindow(et_custom_money.getApplicationWindowToken(), 0);

                this.chargeMoney = 50;
                text_50.setBackgroundColor(getResources().getColor(R.color.main_style_color));
                text_50.setTextColor(getResources().getColor(android.R.color.white));

                text_500.setBackgroundColor(getResources().getColor(android.R.color.white));
                text_500.setTextColor(getResources().getColor(R.color.text_default_color));
                text_100.setBackgroundColor(getResources().getColor(android.R.color.white));
                text_100.setTextColor(getResources().getColor(R.color.text_default_color));
                text_300.setBackgroundColor(getResources().getColor(android.R.color.white));
                text_300.setTextColor(getResources().getColor(R.color.text_default_color));
                text_1000.setBackgroundColor(getResources().getColor(android.R.color.white));
                text_1000.setTextColor(getResources().getColor(R.color.text_default_color));
                break;

            case R.id.text_100:
                et_custom_money.setText("");
                et_custom_money.setHint("最低充值金额1元");
                inputMethodManager.hideSoftInputFromWindow(et_custom_money.getApplicationWindowToken(), 0);
                this.chargeMoney = 100;
                text_100.setBackgroundColor(getResources().getColor(R.color.main_style_color));
                text_100.setTextColor(getResources().getColor(android.R.color.white));
                text_50.setBackgroundColor(getResources().getColor(android.R.color.white));
                text_50.setTextColor(getResources().getColor(R.color.text_default_color));
                text_300.setBackgroundColor(getResources().getColor(android.R.color.white));
                text_300.setTextColor(getResources().getColor(R.color.text_default_color));
                text_500.setBackgroundColor(getResources().getColor(android.R.color.white));
                text_500.setTextColor(getResources().getColor(R.color.text_default_color));
                text_1000.setBackgroundColor(getResources().getColor(android.R.color.white));
                text_1000.setTextColor(getResources().getColor(R.color.text_default_color));
                break;
            case R.id.text_300:
                et_custom_money.setText("");
                et_custom_money.setHint("最低充值金额1元");
                inputMethodManager.hideSoftInputFromWindow(et_custom_money.getApplicationWindowToken(), 0);
                this.chargeMoney = 300;
                text_300.setBackgroundColor(getResources().getColor(R.color.main_style_color));
                text_300.setTextColor(getResources().getColor(android.R.color.white));
                text_50.setBackgroundColor(getResources().getColor(android.R.color.white));
                text_50.setTextColor(getResources().getColor(R.color.text_default_color));
                text_100.setBackgroundColor(getResources().getColor(android.R.color.white));
                text_100.setTextColor(getResources().getColor(R.color.text_default_color));
                text_500.setBackgroundColor(getResources().getColor(android.R.color.white));
                text_500.setTextColor(getResources().getColor(R.color.text_default_color));
                text_1000.setBackgroundColor(getResources().getColor(android.R.color.white));
                text_1000.setTextColor(getResources().getColor(R.color.text_default_color));
                break;
            case R.id.text_500:
                et_custom_money.setText("");
                et_custom_money.setHint("最低充值金额1元");
                inputMethodManager.hideSoftInputFromWindow(et_custom_money.getApplicationWindowToken(), 0);
               this.chargeMoney = 500;
                text_500.setBackgroundColor(getResources().getColor(R.color.main_style_color));
                text_500.setTextColor(getResources().getColor(android.R.color.white));
                text_50.setBackgroundColor(getResources().getColor(android.R.color.white));
                text_50.setTextColor(getResources().getColor(R.color.text_default_color));
                text_100.setBackgroundColor(getResources().getColor(android.R.color.white));
                text_100.setTextColor(getResources().getColor(R.color.text_default_color));
                text_300.setBackgroundColor(getResources().getColor(android.R.color.white));
                text_300.setTextColor(getResources().getColor(R.color.text_default_color));
                text_1000.setBackgroundColor(getResources().getColor(android.R.color.white));
                text_1000.setTextColor(getResources().getColor(R.color.text_default_color));
                break;
            case R.id.text_1000:
                et_custom_money.setText("");
                et_custom_money.setHint("最低充值金额1元");
                inputMethodManager.hideSoftInputFromWindow(et_custom_money.getApplicationWindowToken(), 0);
                this.chargeMoney = 1000;
                text_1000.setBackgroundColor(getResources().getColor(R.color.main_style_color));
                text_1000.setTextColor(getResources().getColor(android.R.color.white));
                text_50.setBackgroundColor(getResources().getColor(android.R.color.white));
                text_50.setTextColor(getResources().getColor(R.color.text_default_color));
                text_100.setBackgroundColor(getResources().getColor(android.R.color.white));
                text_100.setTextColor(getResources().getColor(R.color.text_default_color));
                text_300.setBackgroundColor(getResources().getColor(android.R.color.white));
                text_300.setTextColor(getResources().getColor(R.color.text_default_color));
                text_500.setBackgroundColor(getResources().getColor(android.R.color.white));
                text_500.setTextColor(getResources().getColor(R.color.text_default_color));
                break;
            case R.id.layout_pay_zhifubao:
                this.pay_type = 1;
                icon_pay_zhifubao.setBackgroundResource(R.drawable.djsj_body_zhjs_xz_btn);
                icon_pay_weixin.setBackgroundResource(R.drawable.grzx_dingdan_body_wiexuan_btn);
                icon_pay_yinlian.setBackgroundResource(R.drawable.grzx_dingdan_body_wiexuan_btn);
                break;
            case R.id.layout_pay_weixin:
                this.pay_type = 2;
                icon_pay_zhifubao.setBackgroundResource(R.drawable.grzx_dingdan_body_wiexuan_btn);
                icon_pay_weixin.setBackgroundResource(R.drawable.djsj_body_zhjs_xz_btn);
                icon_pay_yinlian.setBackgroundResource(R.drawable.grzx_dingdan_body_wiexuan_btn);
                break;
            case R.id.layout_pay_yinlian:
                this.pay_type = 3;
                icon_pay_zhifubao.setBackgroundResource(R.drawable.grzx_dingdan_body_wiexuan_btn);
                icon_pay_weixin.setBackgroundResource(R.drawable.grzx_dingdan_body_wiexuan_btn);
                icon_pay_yinlian.setBackgroundResource(R.drawable.djsj_body_zhjs_xz_btn);
                break;
            // Non-blank custom text wins over the tile amount. If Integer.valueOf rejects the
            // text, for example "3000000000", which is beyond the int range, a toast is shown and
            // nothing is paid.
            case R.id.btn_lijichongzhi:
                // 使用自定义金额计算
                if (!StringUtils.isBlank(et_custom_money.getText().toString()))
                {
                   try {
                       this.chargeMoney2 = Integer.valueOf(et_custom_money.getText().toString());
                   }catch (Exception e){
                         ToastUtils.showToast("您的充值额度过大，请重新输入！");
                       break;
                   }
                }else {
                    this.chargeMoney2 = chargeMoney;
                }
                // Rejects 0, negative input, or a blank field after typing has zeroed chargeMoney.
                if(chargeMoney2 < 1){
                    ToastUtils.showToast("最小充值1元");
                    break;
                }
                pay(UserInfoUtil.getInstance().getLogin(), "用户充值", chargeMoney2);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the order for the selected pay_type and starts the payment. Types 1 and 2 pass JSON
     * to PayUtil together with a PayAction whose afterPay posts message 0, which makes the handler
     * call doHttp. Type 3 starts H5JdpayActivity instead, and its outcome arrives in
     * onActivityResult. Requires payUtil, which afterViews creates; requireNonNull throws if it is
     * missing.
     */
    public void pay(String phone, String marker, int money) {

        PayUtil.PayAction  payAction = Objects.requireNonNull(payUtil).new PayAction()
        {
            @Override
            public void afterPay()
            {
                Message msg = weakHandler.obtainMessage();
                msg.what = 0;
                msg.obj = "刷新页面";
                weakHandler.sendMessage(msg);
            }

        };
        switch (pay_type) {
            // All three orders use the login as both linkTel and userId, with deviceType 0, the
            // marker as body and the amount as actualAmount. If JSON building throws, the trace is
            // printed and no payment starts.
            case 1:
                try {
                    JSONObject params = new JSONObject();
                    params.put("linkTel", phone);
                    params.put("body", marker);
                    params.put("actualAmount", money);
                    params.put("deviceType", 0);
                    params.put("userId", phone);
                    this.payUtil.pay4ZFB(params.toString(), com.pingan.daijia4customer.constant.Constant.reCharge4ZFB, payAction);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
            case 2:
                try {
                    JSONObject wxParams = new JSONObject();
                    wxParams.put("linkTel", phone);
                    wxParams.put("body", marker);
                    wxParams.put("actualAmount", money);
                    wxParams.put("deviceType", 0);
                    wxParams.put("userId", phone);
                    // Only the type 2 order also carries the device IP, obtained from
                    // DeviceUtil.getIp.
                    wxParams.put("spbillCreateIp", DeviceUtil.getIp(getActivity()));
                    this.payUtil.pay4WX(wxParams.toString(), com.pingan.daijia4customer.constant.Constant.reCharge4WX, payAction);
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                return;
            case 3:
                try {
                    JSONObject jdParam = new JSONObject();
                    jdParam.put("linkTel", phone);
                    jdParam.put("body", marker);
                    jdParam.put("actualAmount", money);
                    jdParam.put("deviceType", 0);
                    jdParam.put("userId", phone);
                    // Request code 99 and extra "type" 2 go with the JSON as "param"; after a
                    // successful launch, control falls through to the default return.
                    Intent jdPay = new Intent(getActivity(), H5JdpayActivity.class);
                    jdPay.putExtra("param",  jdParam.toString());
                    jdPay.putExtra("type", 2);
                    startActivityForResult(jdPay, 99);
                } catch (JSONException e3) {
                    e3.printStackTrace();
                    return;
                }
            default:
                return;
        }
    }

    /**
     * A result of 99 for request 99 adds the submitted amount to the shown balance without
     * refetching, for example 20 + 50 shows 70. chargeMoney2 is then zeroed so that a repeated
     * result adds nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 99 && resultCode == 99) {
            this.yue += this.chargeMoney2;
            this.chargeMoney2 = 0;
            this.tv_amount.setText(new StringBuilder(String.valueOf(this.yue)).toString());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Without network it shows a toast and the placeholder string. Otherwise it POSTs a
     * UserRequest built from the login to Constant.getYue, and the result goes to
     * httpResponseHandler. Any exception, including one from getActivity() before attachment, is
     * caught and printed.
     */
    private void doHttp() {
        try {
            boolean state = NetworkUtil.isNetworkAvailable(getActivity().getApplicationContext());
            if (!state) {
                ToastUtils.showToast("网络异常");
                if (tv_amount != null) {
                    this.tv_amount.setText(R.string.tvw_text_money);
                }
            } else {
                String phone = UserInfoUtil.getInstance().getLogin();
                UserRequest request = new UserRequest(phone, "0", phone);
                this.httpHelper = new OkHttpHelper<>(getActivity().getApplicationContext(), com.pingan.daijia4customer.constant.Constant.getYue, null, this.httpResponseHandler);
                this.httpHelper.sendPost(request, YueResponse.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Watches the custom-amount field: it clears the tile highlight once text is being entered and
     * caps the text at two digits after a dot.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        // Holds the CharSequence passed to beforeTextChanged; afterTextChanged tests it to decide
        // whether to clear the tiles.
        private CharSequence temp;// 监听前的文本

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Text that is blank or only "." does not clear the tile selection.
            if (temp.toString().trim().length() > 0 && !temp.toString().trim().equals(".")) {
                setTextViewCleanColor();

                String valueString = temp.toString().trim();

                if (valueString.startsWith("."))
                {
                     valueString = "0"+valueString;
                }

            }
             // A dot at index 0, or no dot, is left as it is.
             if(s != null){
                 String temp = s.toString();
                 int posDot = temp.indexOf(".");
                 if (posDot <= 0){

                 }else {
                     // 保留两位小数
                     if (temp.length() - posDot - 1 > 2) {
                         // Removes the single character at posDot + 3. For "12.345", posDot is 2
                         // and three digits follow, so delete(5, 6) gives "12.34". Editing the
                         // Editable here runs the watcher again, so a longer tail is removed one
                         // character at a time until two digits remain.
                         s.delete(posDot + 2+1, posDot + 3+1);
                     }
                 }
            }
        }
    };
}
