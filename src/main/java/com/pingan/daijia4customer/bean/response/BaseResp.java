/*
 * Adds isOk to BaseResponse, which is true exactly when the int resCode is 0.
 */
package com.pingan.daijia4customer.bean.response;

/**
 * 与BaseResponse相同，另带isOk()
 */
public class BaseResp extends BaseResponse {

	public boolean isOk() {
		return getResCode() == 0;
	}
}
