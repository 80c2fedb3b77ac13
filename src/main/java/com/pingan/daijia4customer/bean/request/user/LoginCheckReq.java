/*
 * Request body holding an int device type, a login id and a client id; it extends BaseReq, so it
 * also carries whatever BaseReq defines.
 */
package com.pingan.daijia4customer.bean.request.user;

import com.pingan.daijia4customer.bean.request.BaseReq;

/**
 * 获取验证码
 */
public class LoginCheckReq extends BaseReq {
	private int deviceType;
	private String loginId;
	private String clientId;

	public int getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}

	public String getLoginId() {
		return loginId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}
}
