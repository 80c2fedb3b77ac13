/*
 * Request that pairs a push client id with the user's loginId. Both fields are null until their
 * setters run.
 */
package com.pingan.daijia4customer.bean.request.user;

import com.pingan.daijia4customer.bean.request.BaseReq;

/**
 * 绑定个推clientId
 */
public class BundelClientReq extends BaseReq {
	private String clientId;
	private String loginId;

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getLoginId() {
		return loginId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}
}
