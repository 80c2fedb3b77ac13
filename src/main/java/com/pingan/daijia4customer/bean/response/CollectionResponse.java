/*
 * Carries resCode as a String rather than an int, so it is not a BaseResponse, has no isOk, and
 * codes compare as strings.
 */
package com.pingan.daijia4customer.bean.response;

/**
 * 收藏接口返回（resCode "0"成功，"1"已收藏）
 */
public class CollectionResponse {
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
