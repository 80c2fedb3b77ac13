/*
 * Feedback list query that adds only userCode. It has only the default constructor, so every field
 * starts null.
 */
package com.pingan.daijia4customer.bean.request;

/**
 * 反馈列表查询
 */
public class FeedbackListRequest extends BaseRequest {
	private String userCode;

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}
}
