/*
 * Login reply on the BaseResp base that carries a token string and a UserInfo, unlike
 * LoginResponse, which extends BaseResponse and holds a User.
 */
package com.pingan.daijia4customer.bean.response.user;

import com.pingan.daijia4customer.bean.response.BaseResp;

/**
 * 登陆返回信息
 *
 */
public class LoginResp extends BaseResp {

    private String token;

    private UserInfo userInfoModel;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public UserInfo getUserInfoModel() {
        return userInfoModel;
    }

    public void setUserInfoModel(UserInfo userInfoModel) {
        this.userInfoModel = userInfoModel;
    }

}
