/*
 * Holds the user's profile: login id, mobile number and name as strings, and sex and age as ints.
 */
package com.pingan.daijia4customer.bean;

/**
 * 用户信息
 */
public class User {
	private String loginId;
	private String userMobile;
	private String userName;
	/**
	 * An int code whose meaning is not defined here; like age, it is 0 when unset.
	 */
	private int sex;
	private int age;

	public String getLoginId() {
		return loginId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public String getUserMobile() {
		return userMobile;
	}

	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}
}
