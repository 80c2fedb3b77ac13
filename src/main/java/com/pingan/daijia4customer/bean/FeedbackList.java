/*
 * Mutable holder with an int sid, a feedName, a userCode, an int msgCount and a createTime string.
 * No constructor is declared, so only the implicit no-argument one exists and every value arrives
 * through setters.
 */
package com.pingan.daijia4customer.bean;

public class FeedbackList {
	private int sid;
	private String feedName;
	private String userCode;
	private int msgCount;
	private String createTime;

	public int getSid() {
		return sid;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public String getFeedName() {
		return feedName;
	}

	public void setFeedName(String feedName) {
		this.feedName = feedName;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public int getMsgCount() {
		return msgCount;
	}

	public void setMsgCount(int msgCount) {
		this.msgCount = msgCount;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/**
	 * Prints all five fields in declaration order.
	 */
	@Override
	public String toString() {
		return "FeedbackList [sid=" + sid + ", feedName=" + feedName
				+ ", userCode=" + userCode + ", msgCount=" + msgCount
				+ ", createTime=" + createTime + "]";
	}

}
