/*
 * Extends User with an int isVip, which reads 0 when a reply does not set it.
 */
package com.pingan.daijia4customer.bean.response.user;

import com.pingan.daijia4customer.bean.User;

/**
 * 登录返回的用户信息
 */
public class UserInfo extends User {
	private int isVip;

	public int getIsVip() {
		return isVip;
	}

	public void setIsVip(int isVip) {
		this.isVip = isVip;
	}
}
