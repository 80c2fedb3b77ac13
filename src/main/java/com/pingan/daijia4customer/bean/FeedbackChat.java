/*
 * Serializable holder for one feedback chat message: user code, message type, content, target,
 * source and creation time as strings, plus an fkid, a Recorder reference, a voiceLen and a flag.
 * The full constructor or the setters fill it, and no value is checked.
 */
package com.pingan.daijia4customer.bean;

import java.io.Serializable;

/**
 * 反馈沟通
 */
public class FeedbackChat implements Serializable {

	private int fkid;
	private String userCode;
	private String msgType;
	private String content;
	private String target;
	private String source;
	private String createTime;
	/**
	 * Held by reference; serializing a FeedbackChat with a non-null recorder also needs Recorder
	 * to be Serializable, otherwise ObjectOutputStream throws NotSerializableException.
	 */
	private Recorder recorder;
	private int voiceLen;
	/**
	 * Not among the constructor arguments, so it keeps its default of 0 unless setFlag is called.
	 */
	private int flag;

	/**
	 * Leaves every field at its default, null for references and 0 for the ints, for setter-based
	 * filling.
	 */
	public FeedbackChat() {
		super();
	}

	public FeedbackChat(int fkid, String userCode, String msgType,
			String content, String target, String source, String createTime,
			Recorder recorder, int voiceLen) {
		super();
		this.fkid = fkid;
		this.userCode = userCode;
		this.msgType = msgType;
		this.content = content;
		this.target = target;
		this.source = source;
		this.createTime = createTime;
		this.recorder = recorder;
		this.voiceLen = voiceLen;
	}

	public int getVoiceLen() {
		return voiceLen;
	}

	public void setVoiceLen(int voiceLen) {
		this.voiceLen = voiceLen;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public Recorder getRecorder() {
		return recorder;
	}

	public void setRecorder(Recorder recorder) {
		this.recorder = recorder;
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

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/**
	 * Prints fkid, the text fields, the recorder through its own toString, and flag; voiceLen is
	 * not part of the output.
	 */
	@Override
	public String toString() {
		return "FeedbackChat [fkid=" + fkid + ", userCode=" + userCode
				+ ", msgType=" + msgType + ", content=" + content + ", target="
				+ target + ", source=" + source + ", createTime=" + createTime
				+ ", recorder=" + recorder + ", flag=" + flag + "]";
	}

}
