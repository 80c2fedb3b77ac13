/*
 * Holds one phone number string, which PhoneAdapter shows as a row.
 */
package com.pingan.daijia4customer.bean;

/**
 * 常用手机号
 */
public class PhoneBean {
	private String phone;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
