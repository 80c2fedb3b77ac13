/*
 * Adds a Message list to BaseResponse's int resCode and resMsg; the list stays null until set.
 */
package com.pingan.daijia4customer.bean.response;

import com.pingan.daijia4customer.bean.Message;
import java.util.List;

/**
 * 消息盒子列表
 */
public class MessageResponse extends BaseResponse {
	private List<Message> msgList;

	public List<Message> getMsgList() {
		return msgList;
	}

	public void setMsgList(List<Message> msgList) {
		this.msgList = msgList;
	}
}
