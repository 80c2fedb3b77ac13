/*
 * Holds a String resCode and resMsg plus an int msgSum.
 */
package com.pingan.daijia4customer.bean.response;

/**
 * 门店评论数
 */
public class StopCommentNumResponse {
	private String resCode;
	private String resMsg;
	/**
	 * A primitive int, so it reads 0, not null, when a reply leaves it out.
	 */
	private int msgSum;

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

	public int getMsgSum() {
		return msgSum;
	}

	public void setMsgSum(int msgSum) {
		this.msgSum = msgSum;
	}
}
