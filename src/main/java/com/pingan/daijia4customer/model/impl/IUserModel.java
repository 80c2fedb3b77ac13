/*
 * Contract for the login-flow model: request a check code, log in and bind a client id, each
 * reporting to a typed handler, plus cancel the pending request.
 */
package com.pingan.daijia4customer.model.impl;

import com.pingan.daijia4customer.bean.response.BaseResponse;
import com.pingan.daijia4customer.bean.response.LoginResponse;
import com.pingan.daijia4customer.helper.OkHttpHelper;

public interface IUserModel {

    void getCheckCode(String load, OkHttpHelper.HttpResponseHandler<BaseResponse> httpResponseHandler);

    void login(String load, String code, OkHttpHelper.HttpResponseHandler<LoginResponse> httpResponseHandler);

    void bindClientDevice(String load, String clientId, OkHttpHelper.HttpResponseHandler<BaseResponse> httpResponseHandler);

    /**
     * 取消请求
     */
    void cancelRequest();
}
