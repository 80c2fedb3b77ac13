/*
 * Request that sends one message into the feedback thread identified by fkid.
 */
package com.pingan.daijia4customer.bean.request;

/**
 * 发送反馈消息
 */
public class FeedbackChatSendRequest extends BaseRequest {
	private int fkid;
	private String userCode;
	private String msgType;
	private String content;
	/**
	 * target and source are plain strings, and nothing here checks them.
	 */
	private String target;
	private String source;
	/**
	 * Voice length as an int; the class stores whatever value the caller passes, whatever the
	 * message type.
	 */
	private int voiceLen;

	/**
	 * Nine positional arguments, with deviceType before userId and voiceLen last; they reach super
	 * as userId, deviceType.
	 */
	public FeedbackChatSendRequest(int fkid, String userCode, String msgType, String content, String target, String source, String deviceType, String userId, int voiceLen) {
		super(userId, deviceType);
		this.fkid = fkid;
		this.userCode = userCode;
		this.msgType = msgType;
		this.content = content;
		this.target = target;
		this.source = source;
		this.voiceLen = voiceLen;
	}

	public int getFkid() {
		return fkid;
	}

	public void setFkid(int fkid) {
		this.fkid = fkid;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public int getVoiceLen() {
		return voiceLen;
	}

	public void setVoiceLen(int voiceLen) {
		this.voiceLen = voiceLen;
	}
}
