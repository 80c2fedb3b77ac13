/*
 * Holds one system message: its title, body and creation time, plus an isLong flag kept as an int.
 */
package com.pingan.daijia4customer.bean;

/**
 * 系统消息
 */
public class SystemMessageBean {
	private String msgTitle;
	private String msgContent;
	private String createTime;
	/**
	 * An int rather than a boolean; the data decides which values it takes, and it defaults to 0.
	 */
	private int isLong;

	public String getMsgTitle() {
		return msgTitle;
	}

	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getIsLong() {
		return isLong;
	}

	public void setIsLong(int isLong) {
		this.isLong = isLong;
	}
}
