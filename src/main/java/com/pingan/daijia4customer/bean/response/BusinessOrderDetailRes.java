/*
 * Holds one order's detail for the queue and errand services: a numeric sid, the order code,
 * contact numbers, a name, the order time, province and city codes, addresses, a staff code and
 * the status. Every value except sid is a string, so times and status stay text with no parsing.
 * An instance is built either empty and then filled through setters, or in one step through the
 * twelve-argument constructor. toString prints all twelve fields.
 */
package com.pingan.daijia4customer.bean.response;

/**
 * 增值服务-代买、排队订单
 *
 */
public class BusinessOrderDetailRes {
	private int sid;//ID
	private String ordCode;//订单编号
	private String linkTel;//客户联系方式
	private String nealName;//排队人姓名
	private String ordInTime;//下单时间
	private String ordprovCode;//省份
	private String ordCityCode;//城市
	private String ordReserveAddress;//预订地点
	private String ordFinalAddress;//结束地点
	private String userLinkTel;//联系人电话
	private String driverCode;//服务人员编号
	private String customStatus;//订单状态
	/**
	 * Leaves sid at 0 and every string null until the setters run.
	 */
	public BusinessOrderDetailRes() {
		super();
	}
	/**
	 * Arguments go in field order, and eleven of them are strings, so two swapped strings still
	 * compile and land in the wrong fields.
	 */
	public BusinessOrderDetailRes(int sid, String ordCode, String linkTel, String nealName, String ordInTime,
			String ordprovCode, String ordCityCode, String ordReserveAddress, String ordFinalAddress,
			String userLinkTel, String driverCode, String customStatus) {
		super();
		this.sid = sid;
		this.ordCode = ordCode;
		this.linkTel = linkTel;
		this.nealName = nealName;
		this.ordInTime = ordInTime;
		this.ordprovCode = ordprovCode;
		this.ordCityCode = ordCityCode;
		this.ordReserveAddress = ordReserveAddress;
		this.ordFinalAddress = ordFinalAddress;
		this.userLinkTel = userLinkTel;
		this.driverCode = driverCode;
		this.customStatus = customStatus;
	}
	/**
	 * sid is an int, so an unset id reads 0 rather than null.
	 */
	public int getSid() {
		return sid;
	}
	public void setSid(int sid) {
		this.sid = sid;
	}
	public String getOrdCode() {
		return ordCode;
	}
	public void setOrdCode(String ordCode) {
		this.ordCode = ordCode;
	}
	public String getLinkTel() {
		return linkTel;
	}
	public void setLinkTel(String linkTel) {
		this.linkTel = linkTel;
	}
	public String getNealName() {
		return nealName;
	}
	public void setNealName(String nealName) {
		this.nealName = nealName;
	}
	public String getOrdInTime() {
		return ordInTime;
	}
	public void setOrdInTime(String ordInTime) {
		this.ordInTime = ordInTime;
	}
	public String getOrdprovCode() {
		return ordprovCode;
	}
	public void setOrdprovCode(String ordprovCode) {
		this.ordprovCode = ordprovCode;
	}
	public String getOrdCityCode() {
		return ordCityCode;
	}
	public void setOrdCityCode(String ordCityCode) {
		this.ordCityCode = ordCityCode;
	}
	public String getOrdReserveAddress() {
		return ordReserveAddress;
	}
	public void setOrdReserveAddress(String ordReserveAddress) {
		this.ordReserveAddress = ordReserveAddress;
	}
	public String getOrdFinalAddress() {
		return ordFinalAddress;
	}
	public void setOrdFinalAddress(String ordFinalAddress) {
		this.ordFinalAddress = ordFinalAddress;
	}
	public String getUserLinkTel() {
		return userLinkTel;
	}
	public void setUserLinkTel(String userLinkTel) {
		this.userLinkTel = userLinkTel;
	}
	public String getDriverCode() {
		return driverCode;
	}
	public void setDriverCode(String driverCode) {
		this.driverCode = driverCode;
	}
	/**
	 * The status is kept as free text; no check limits it to known values.
	 */
	public String getCustomStatus() {
		return customStatus;
	}
	public void setCustomStatus(String customStatus) {
		this.customStatus = customStatus;
	}
	@Override
	public String toString() {
		// The output includes linkTel, userLinkTel and nealName as plain text, so anything that
		// logs it records those contact details.
		return "BusinessOrderDetailRes [sid=" + sid + ", ordCode=" + ordCode + ", linkTel=" + linkTel + ", nealName="
				+ nealName + ", ordInTime=" + ordInTime + ", ordprovCode=" + ordprovCode + ", ordCityCode="
				+ ordCityCode + ", ordReserveAddress=" + ordReserveAddress + ", ordFinalAddress=" + ordFinalAddress
				+ ", userLinkTel=" + userLinkTel + ", driverCode=" + driverCode + ", customStatus=" + customStatus
				+ "]";
	}
	
	
}
