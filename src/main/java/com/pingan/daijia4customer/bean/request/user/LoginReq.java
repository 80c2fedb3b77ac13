/*
 * Holds the fields of a login call (app version, invite code, phone number and SMS code) on top of
 * whatever BaseReq carries. Each is a plain string with a getter, a setter and no validation, so
 * an invite code that is never set stays null.
 */
package com.pingan.daijia4customer.bean.request.user;

import com.pingan.daijia4customer.bean.request.BaseReq;

public class LoginReq extends BaseReq {

	/**
	 * APP版本
	 */
	private String appVersion;
	/**
	 * 邀请码
	 */
	private String inviteCode;
	/**
	 * 手机号码
	 */
	private String loginId;
	/**
	 * 验证码
	 */
	private String smsVerify;

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getInviteCode() {
		return inviteCode;
	}

	public void setInviteCode(String inviteCode) {
		this.inviteCode = inviteCode;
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

}
