/*
 * Holds only a String resCode and resMsg, apart from BaseResponse and its int code, so isOk is not
 * available.
 */
package com.pingan.daijia4customer.bean.response;

/**
 * 商家入驻返回
 */
public class MerchantsSettledResponse {
	private String resCode;
	private String resMsg;

	public String getResCode() {
		return resCode;
	}

	public void setResCode(String resCode) {
		this.resCode = resCode;
	}

	public String getResMsg() {
		return resMsg;
	}

	public void setResMsg(String resMsg) {
		this.resMsg = resMsg;
	}
}
