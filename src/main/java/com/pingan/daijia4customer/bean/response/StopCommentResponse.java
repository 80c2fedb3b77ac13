/*
 * Holds a String resCode and resMsg plus one StopCommentList page; it does not extend
 * BaseResponse, so codes compare as strings.
 */
package com.pingan.daijia4customer.bean.response;

import com.pingan.daijia4customer.bean.StopCommentList;

/**
 * 门店评论列表
 */
public class StopCommentResponse {
	private String resCode;
	private String resMsg;
	/**
	 * Null until set.
	 */
	private StopCommentList page;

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

	public StopCommentList getPage() {
		return page;
	}

	public void setPage(StopCommentList page) {
		this.page = page;
	}
}
