/*
 * Balance query that adds userCode to the base request; ChargeRecordRequest extends it without
 * adding anything.
 */
package com.pingan.daijia4customer.bean.request;

/**
 * 余额查询
 */
public class UserRequest extends BaseRequest {
	private String userCode;

	public UserRequest(String userId, String deviceType, String userCode) {
		super(userId, deviceType);
		this.userCode = userCode;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}
}
