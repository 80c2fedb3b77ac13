/*
 * Holds one message-box entry as five strings (type, link, title, creation time and body), with
 * plain getters and setters and no checks.
 */
package com.pingan.daijia4customer.bean;

/**
 * 消息盒子的消息
 */
public class Message {
	/**
	 * Kept as a string; nothing here limits which values it can take.
	 */
	private String msgType;
	/**
	 * The link is stored as given and is not parsed or checked here.
	 */
	private String msgUrl;
	private String msgTitle;
	private String createTime;
	private String msgContent;

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public String getMsgUrl() {
		return msgUrl;
	}

	public void setMsgUrl(String msgUrl) {
		this.msgUrl = msgUrl;
	}

	public String getMsgTitle() {
		return msgTitle;
	}

	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}
}
