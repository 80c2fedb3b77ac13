/*
 * Query that adds custCode to the base request's user id and device type; the constructor sets all
 * three.
 */
package com.pingan.daijia4customer.bean.request;

/**
 * 平安币查询
 */
public class PinganbiRequest extends BaseRequest {
	private String custCode;

	public PinganbiRequest(String userId, String deviceType, String custCode) {
		super(userId, deviceType);
		this.custCode = custCode;
	}

	public String getCustCode() {
		return custCode;
	}

	public void setCustCode(String custCode) {
		this.custCode = custCode;
	}
}
