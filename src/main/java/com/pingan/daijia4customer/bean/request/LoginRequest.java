/*
 * Holds an SMS-code login: phone number, verification code and device type. It implements
 * Serializable with a fixed serialVersionUID, and its only constructor needs all three values.
 */
package com.pingan.daijia4customer.bean.request;

import java.io.Serializable;

/**
 * 登录请求
 */
public class LoginRequest implements Serializable {

	/**
	 * Keeping this number fixed lets serialized instances still be read back after compatible
	 * class changes.
	 */
	private static final long serialVersionUID = -6417582100230667964L;

	private String loginId; // 手机号码

	private String smsVerify; // 验证码
	
	private String DeviceType; //设备类型

	

	public LoginRequest(String loginId, String smsVerify, String deviceType) {
		super();
		this.loginId = loginId;
		this.smsVerify = smsVerify;
		DeviceType = deviceType;
	}


	public String getLoginId() {
		return loginId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public String getSmsVerify() {
		return smsVerify;
	}

	public void setSmsVerify(String smsVerify) {
		this.smsVerify = smsVerify;
	}


	public String getDeviceType() {
		return DeviceType;
	}


	public void setDeviceType(String deviceType) {
		DeviceType = deviceType;
	}


	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
