/*
 * Adds nothing to BaseResp; its empty constructor matches the default one.
 */
package com.pingan.daijia4customer.bean.response.user;

import com.pingan.daijia4customer.bean.response.BaseResp;

/**
 * 验证码登陆返回信息
 *
 */
public class LoginCheckResp extends BaseResp{

   	public LoginCheckResp() {

    }
    
}
