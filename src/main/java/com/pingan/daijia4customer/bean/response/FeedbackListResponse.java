/*
 * Holds a String resCode and resMsg plus a list of FeedbackList entries; it does not extend
 * BaseResponse and has no isOk.
 */
package com.pingan.daijia4customer.bean.response;

import com.pingan.daijia4customer.bean.FeedbackList;
import java.util.List;

/**
 * 反馈列表
 */
public class FeedbackListResponse {
	private String resCode;
	private String resMsg;
	/**
	 * Stays null until set; nothing here substitutes an empty list.
	 */
	private List<FeedbackList> resultList;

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

	public List<FeedbackList> getResultList() {
		return resultList;
	}

	public void setResultList(List<FeedbackList> resultList) {
		this.resultList = resultList;
	}
}
