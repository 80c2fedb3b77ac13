/*
 * System-message reply: the BaseResp result fields plus a list of SystemMessageBean entries, read
 * and written through a plain getter and setter.
 */
package com.pingan.daijia4customer.bean.response;

import com.pingan.daijia4customer.bean.SystemMessageBean;

import java.util.List;

/**
 * 系统消息
 *
 */
public class SystemMessageResp extends BaseResp {

    private List<SystemMessageBean> msgList;

	public List<SystemMessageBean> getMsgList() {
		return msgList;
	}

	public void setMsgList(List<SystemMessageBean> msgList) {
		this.msgList = msgList;
	}
    
    
}
