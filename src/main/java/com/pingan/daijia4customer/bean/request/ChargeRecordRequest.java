/*
 * Has the same fields as UserRequest and only gives the top-up record query a type of its own.
 */
package com.pingan.daijia4customer.bean.request;

/**
 * 充值记录查询
 */
public class ChargeRecordRequest extends UserRequest {

	public ChargeRecordRequest(String userId, String deviceType, String userCode) {
		super(userId, deviceType, userCode);
	}
}
