/*
 * Wraps the FeedbackChat list of a reply; it has no result code, and getResultList returns null
 * until the list is set.
 */
package com.pingan.daijia4customer.bean.response;

import com.pingan.daijia4customer.bean.FeedbackChat;
import java.util.List;

/**
 * 反馈聊天记录
 */
public class FeedbackChatListResponse {
	private List<FeedbackChat> resultList;

	public List<FeedbackChat> getResultList() {
		return resultList;
	}

	public void setResultList(List<FeedbackChat> resultList) {
		this.resultList = resultList;
	}
}
