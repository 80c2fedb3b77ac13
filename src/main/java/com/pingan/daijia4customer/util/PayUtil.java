/*
 * Starts payments through Alipay and WeChat Pay from an activity. pay4ZFB and pay4WX show a
 * loading dialog, post parameters through the shared Volley queue, then branch on the resCode of
 * the JSON reply: re-login, pass the returned payload to alipay or weChatPay, or report an order
 * already paid. alipay runs the blocking SDK call on a new thread and sends its result to mHandler
 * for a toast. weChatPay builds a PayReq and hands it to the WeChat app. An optional PayAction
 * receives beforePay and afterPay callbacks around these steps.
 */
package com.pingan.daijia4customer.util;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pingan.daijia4customer.App;
import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.dialog.LoadingDialog;
import com.pingan.daijia4customer.pay.alipay.PayResult;
import com.pingan.daijia4customer.request.RequestUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class PayUtil {
    private Activity context;
    /**
     * Created once per PayUtil; weChatPay registers the app id on it before each request.
     */
    IWXAPI api = null;
    /**
     * Set by each pay call and cleared by that call's response or error callback after dismissing.
     */
    private LoadingDialog loadingDialog;


    public PayUtil(Activity context) {
        this.context = context;
        api = WXAPIFactory.createWXAPI(context, null);
    }

    /**
     * A no-argument Handler binds to the looper of the thread that constructs PayUtil, so these
     * toasts run there while the payment itself runs on a worker thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            PayResult payResult = new PayResult((String) msg.obj);
            String resultStatus = payResult.getResultStatus();
            // resultStatus 9000 gives the success toast, 8000 the awaiting-confirmation toast, and
            // anything else the failure toast.
            if (TextUtils.equals(resultStatus, "9000")) {
                ToastUtils.showToast("支付成功");
            } else if (TextUtils.equals(resultStatus, "8000")) {
                ToastUtils.showToast("支付结果确认中");
            } else {
                ToastUtils.showToast("支付失败");
            }
        }
    };


    /**
     * PayTask.pay blocks until the Alipay flow finishes, hence the separate thread.
     */
    public void alipay(final String orderInfo, final PayAction action) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(context);
                String result = alipay.pay(orderInfo);
                Message msg = new Message();
                msg.obj = result;
                mHandler.sendMessage(msg);
                // Tests the raw result string rather than the parsed status, and afterPay runs on
                // this worker thread, not on mHandler's thread.
                if (result.contains("9000") && action != null) {
                    action.afterPay();
                }
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public void pay4ZFB(final String params, String url, final PayAction action) {
        // Shown before the request is queued; both the response and error callbacks dismiss it.
        loadingDialog = new LoadingDialog(context, R.style.loading_dialog, "正在充值...");
        loadingDialog.show();
        Request<String> request = new MyRequest<String>(Request.Method.POST, String.class, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                JSONObject object = JSON.parseObject(result);
                Integer code = object.getInteger("resCode");
                // A reply without resCode takes no branch, so the dialog closes but no toast or
                // callback follows.
                if (code != null) {
                    // 10001 and 10002 go through RequestUtil.othersLogin; 0 means the pay data is
                    // in ordPayInfo; 3000 means the order is already paid, so afterPay runs
                    // without a payment.
                    if (code == 10001 || code == 10002) {
                        RequestUtil.othersLogin(context);
                    } else if (code != null && code == 0) {
                        if (action != null) {
                            // beforePay runs before the Alipay thread starts.
                            action.beforePay();
                        }
                        alipay(object.getString("ordPayInfo"), action);
                    } else if (code != null && code == 3000) {
                        //已经支付过了
                        ToastUtils.showToast("订单已经支付完成");
                        if (action != null) {
                            action.afterPay();
                        }
                    } else {
                        ToastUtils.showToast("支付失败，请拨打客服热线");
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                ToastUtils.showToast("网络异常");
            }
        }, params);
        App.sQueue.add(request);
    }

    /**
     * Same flow as pay4ZFB, except a successful reply carries the WeChat payload under "pr" and
     * the fallback toast reports a data failure.
     */
    public void pay4WX(final String params, String url, final PayAction action) {
        loadingDialog = new LoadingDialog(context, R.style.loading_dialog, "正在充值...");
        loadingDialog.show();
        Request<String> request = new MyRequest<String>(Request.Method.POST, String.class, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                JSONObject object = JSON.parseObject(result);
                Integer code = object.getInteger("resCode");
                if (code != null) {
                    if (code == 10001 || code == 10002) {
                        RequestUtil.othersLogin(context);
                    } else if (code != null && code == 0) {
                        if (action != null) {
                            action.beforePay();
                        }
                        // The "pr" value is itself a JSON string, which weChatPay parses again.
                        weChatPay(object.getString("pr"), action);
                    } else if (code != null && code == 3000) {
                        //已经支付过了
                        ToastUtils.showToast("订单已经支付完成");
                        if (action != null) {
                            action.afterPay();
                        }
                    } else {
                        ToastUtils.showToast("获取数据失败");
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                ToastUtils.showToast("网络异常");
            }
        }, params);
        App.sQueue.add(request);
    }

    public void weChatPay(String orderInfo, PayAction action) {
        // orderInfo must be a JSON object holding appId, partnerId, prepayId, nonceStr, timeStamp,
        // packageValue and sign; an absent field becomes a null bundle entry.
        JSONObject object = JSON.parseObject(orderInfo);
        PayReq req = new PayReq();
        Bundle bundle = new Bundle();
        bundle.putString("_wxapi_payreq_appid", object.getString("appId"));
        bundle.putString("_wxapi_payreq_partnerid", object.getString("partnerId"));
        bundle.putString("_wxapi_payreq_prepayid", object.getString("prepayId"));
        bundle.putString("_wxapi_payreq_noncestr", object.getString("nonceStr"));
        bundle.putString("_wxapi_payreq_timestamp", object.getString("timeStamp"));
        bundle.putString("_wxapi_payreq_packagevalue", object.getString("packageValue"));
        bundle.putString("_wxapi_payreq_sign", object.getString("sign"));
        // fromBundle fills the request fields from these keyed entries, so the key strings must be
        // exactly the ones the SDK reads.
        req.fromBundle(bundle);
        //注册微信
        api.registerApp(object.getString("appId"));
        // A false return is reported as a missing or outdated WeChat client.
        boolean b = api.sendReq(req);
        if (!b) {
            ToastUtils.showToast("请安装或更新微信客户端");
        }
    }

    /**
     * A non-static inner class, so callers create it from an instance (payUtil.new PayAction()
     * {...}) and override only the empty hooks they need.
     */
    public class PayAction {
        public void beforePay() {
        }

        public void afterPay() {
        }
    }
}
