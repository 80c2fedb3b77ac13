/*
 * Builds JSON request bodies for the login flow and posts each one through OkHttpHelper with no
 * code key. The three requests ask for a check code, log in, and bind a client id to the login id.
 * Each call creates a new helper and stores it in one field, so cancelRequest cancels only the
 * last request started. Results go to the handler the caller passes, parsed into BaseResponse or
 * LoginResponse.
 */
package com.pingan.daijia4customer.model;

import android.content.Context;

import com.pingan.daijia4customer.bean.response.BaseResponse;
import com.pingan.daijia4customer.bean.response.LoginResponse;
import com.pingan.daijia4customer.constant.Constant;
import com.pingan.daijia4customer.helper.OkHttpHelper;
import com.pingan.daijia4customer.model.impl.IUserModel;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class UserModel implements IUserModel {
    private static final String TAG = UserModel.class.getSimpleName();

    private Context context;

    private OkHttpHelper httpHelper;

    public UserModel(Context context) {
        this.context = context;
    }

    @Override
    public void getCheckCode(String load, OkHttpHelper.HttpResponseHandler<BaseResponse> httpResponseHandler) {
        JSONObject jsonObject = new JSONObject();
        // If a put fails, the error is printed and reported through MobclickAgent, and the request
        // is still sent with the fields set so far.
        try {
            jsonObject.put("deviceType", "0");
            jsonObject.put("loginId", load);
        } catch (JSONException e) {
            e.printStackTrace();
            MobclickAgent.reportError(context, e);
        }
        // The null code key is passed straight into the helper, and login and bindClientDevice do
        // the same.
        httpHelper = new OkHttpHelper<>(context, Constant.getCheckNum, null, httpResponseHandler);
        httpHelper.sendPost(jsonObject, BaseResponse.class);
    }

    @Override
    public void login(String load, String code, OkHttpHelper.HttpResponseHandler<LoginResponse> httpResponseHandler) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("loginId", load);
            jsonObject.put("smsVerify", code);
            jsonObject.put("DeviceType", "0");
        } catch (JSONException e) {
            e.printStackTrace();
            MobclickAgent.reportError(context, e);
        }
        httpHelper = new OkHttpHelper<>(context, Constant.login, null, httpResponseHandler);
        httpHelper.sendPost(jsonObject, LoginResponse.class);
    }

    @Override
    public void bindClientDevice(String load, String clientId, OkHttpHelper.HttpResponseHandler<BaseResponse> httpResponseHandler) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("loginId", load);
            jsonObject.put("clientId", clientId);
            jsonObject.put("deviceType", "0");
        } catch (JSONException e) {
            e.printStackTrace();
            MobclickAgent.reportError(context, e);
        }
        httpHelper = new OkHttpHelper<>(context, Constant.bunder, null, httpResponseHandler);
        httpHelper.sendPost(jsonObject, BaseResponse.class);
    }

    /**
     * 取消请求
     */
    @Override
    public void cancelRequest() {
        // Setting the field to null after cancelling makes a second call do nothing until another
        // request starts.
        if (httpHelper != null) {
            httpHelper.cancel();
            httpHelper = null;
        }
    }
}
