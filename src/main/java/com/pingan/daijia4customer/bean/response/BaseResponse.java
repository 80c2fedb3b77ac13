/*
 * Holds the int result code and message shared by every reply type that extends it; the empty
 * constructor leaves resCode 0 and resMsg null until setters or parsing fill them.
 */
package com.pingan.daijia4customer.bean.response;

/**
 * 服务器返回的基本信息（resCode为0表示成功）
 */
public class BaseResponse {
	private int resCode;
	private String resMsg;

	public BaseResponse() {
	}

	public BaseResponse(int resCode, String resMsg) {
		this.resCode = resCode;
		this.resMsg = resMsg;
	}

	public int getResCode() {
		return resCode;
	}

	public void setResCode(int resCode) {
		this.resCode = resCode;
	}

	public String getResMsg() {
		return resMsg;
	}

	public void setResMsg(String resMsg) {
		this.resMsg = resMsg;
	}
}
