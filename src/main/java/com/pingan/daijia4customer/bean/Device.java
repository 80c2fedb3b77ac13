/*
 * Mutable holder pairing a linkTel and an ordCode with an int deviceType and a userId; either the
 * four-argument constructor or the setters fill it, and no value is checked.
 */
package com.pingan.daijia4customer.bean;

public class Device {
	private String linkTel;
	private String ordCode;
	private int deviceType;
	private String userId;
	
	/**
	 * Leaves the strings null and deviceType at 0 until the setters run.
	 */
	public Device() {
		super();
	}

	public Device(String linkTel, String ordCode, int deviceType, String userId) {
		super();
		this.linkTel = linkTel;
		this.ordCode = ordCode;
		this.deviceType = deviceType;
		this.userId = userId;
	}

	public String getLinkTel() {
		return linkTel;
	}

	public void setLinkTel(String linkTel) {
		this.linkTel = linkTel;
	}

	public String getOrdCode() {
		return ordCode;
	}

	public void setOrdCode(String ordCode) {
		this.ordCode = ordCode;
	}

	public int getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * Lists all four fields; null strings print as "null".
	 */
	@Override
	public String toString() {
		return "Device [linkTel=" + linkTel + ", ordCode=" + ordCode
				+ ", deviceType=" + deviceType + ", userId=" + userId + "]";
	}
}
