/*
 * Base for requests that carry a user id and a device type. It has a no-argument constructor and
 * one that fills both fields.
 */
package com.pingan.daijia4customer.bean.request;

/**
 * 带用户id和设备类型的请求
 */
public class BaseRequest {
	private String userId;
	private String deviceType;

	/**
	 * Leaves both fields null until their setters are called.
	 */
	public BaseRequest() {
	}

	public BaseRequest(String userId, String deviceType) {
		this.userId = userId;
		this.deviceType = deviceType;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}
}
