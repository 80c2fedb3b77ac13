/*
 * Query for one page of messages in one feedback thread.
 */
package com.pingan.daijia4customer.bean.request;

/**
 * 反馈聊天记录查询
 */
public class FeedbackChatLisRequest extends BaseRequest {
	private String userCode;
	private int fkid;
	private int currentPage;

	/**
	 * The parameters run deviceType before userId, unlike the base constructor; they are handed to
	 * super in the order it expects.
	 */
	public FeedbackChatLisRequest(String userCode, int fkid, int currentPage, String deviceType, String userId) {
		super(userId, deviceType);
		this.userCode = userCode;
		this.fkid = fkid;
		this.currentPage = currentPage;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public int getFkid() {
		return fkid;
	}

	public void setFkid(int fkid) {
		this.fkid = fkid;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}
}
