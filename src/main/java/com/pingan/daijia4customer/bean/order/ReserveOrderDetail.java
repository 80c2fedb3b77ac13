/*
 * Holds the details of one reserved driving order together with the assigned driver's identity,
 * position and progress times, all stored through plain getters and setters. The only method with
 * logic is toString, which concatenates the fields into one bracketed line. Times are
 * java.util.Date here, whereas OrderBean keeps reserve times as Strings and its overtime length as
 * a long rather than an int. The class is Serializable but declares no serialVersionUID, so Java
 * derives one from the class structure, and a change to its members can make earlier serialized
 * forms unreadable.
 */
package com.pingan.daijia4customer.bean.order;

import java.io.Serializable;
import java.util.Date;

/**
 * 约驾订单详细信息
 *
 */
public class ReserveOrderDetail implements Serializable {
	
	// 倒计时
	private String countDownTime;
	/**
	 * countDownTime is a String, so the countdown is stored already formatted, and it is the one
	 * field toString leaves out.
	 */
	public String getCountDownTime() {
		return countDownTime;
		
	}
	public void setCountDownTime(String countDownTime) {
		this.countDownTime = countDownTime;
		
	}
	
	// 超时时长
	private int ordOutTimes;

	//超时费用
	private int ordOutTimeFee;
	
	public int getOrdOutTimes() {
		return ordOutTimes;
	}

	public void setOrdOutTimes(int ordOutTimes) {
		this.ordOutTimes = ordOutTimes;
	}

	
	public int getOrdOutTimeFee() {
		return ordOutTimeFee;
	}

	public void setOrdOutTimeFee(int ordOutTimeFee) {
		this.ordOutTimeFee = ordOutTimeFee;
	}

	
	// 订单编号
	private String ordCode;

	public String getOrdCode() {
		return ordCode;
	}

	public void setOrdCode(String ordCode) {
		this.ordCode = ordCode;
	}

	// 距离
	private int juli;

	/**
	 * juli is an int, so it holds whole units only, and 0 is also what an unset value returns.
	 */
	public int getJuli() {
		return juli;
	}

	public void setJuli(int juli) {
		this.juli = juli;
	}

	// 订单类型
	private int ordType;

	public int getOrdType() {
		return ordType;
	}

	public void setOrdType(int ordType) {
		this.ordType = ordType;
	}

	// 性别
	private int sex;

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	// 司机状态 1:空闲
	private int status;

	/**
	 * Here status describes the driver, with 1 meaning idle per the field comment, rather than the
	 * order. The default 0 is returned when it was never set.
	 */
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	// 司机工作电话
	private String workMobile;

	public String getWorkMobile() {
		return workMobile;
	}

	public void setWorkMobile(String workMobile) {
		this.workMobile = workMobile;
	}

	// 纬度
	private double lat;

	/**
	 * lat and lon default to 0.0, so an unset position reads as the point 0,0 and cannot be told
	 * from a real one. ordReserveStartLonLat keeps the reservation start separately as a String.
	 */
	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	// 经度
	private double lon;

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	// 司机编号
	private String driverCode;

	// 开始经纬度
	private String ordReserveStartLonLat;

	public String getDriverCode() {
		return driverCode;
	}

	public String getOrdReserveStartLonLat() {
		return ordReserveStartLonLat;
	}

	public void setOrdReserveStartLonLat(String ordReserveStartLonLat) {
		this.ordReserveStartLonLat = ordReserveStartLonLat;
	}

	public void setDriverCode(String driverCode) {
		this.driverCode = driverCode;
	}

	// 司机姓名
	private String driverName;

	public String getDriverName() {
		return driverName;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	// 司机图像URL
	private String headerImgUrl;

	public String getHeaderImgUrl() {
		return headerImgUrl;
	}

	public void setHeaderImgUrl(String headerImgUrl) {
		this.headerImgUrl = headerImgUrl;
	}

	// 代驾接单时间
	private Date acceptTime;

	// 司机出发时间 (司机开始前往客户起始地点的时间)
	private Date leavingTime;

	// 司机到达时间 (司机到达接驾地点的时间)
	private Date driverInTime;

	// 代驾开始时间
	private Date ordBgTime;

	// 约驾时间
	private Date reserveTime;

	// 约驾结束时间
	private Date reserveEndTime;
	// 约驾时长(约驾时差)
	private double reserveTimeLong;

	// 约驾地点
	private String reserveAddress;

	// 约驾备注
	private String reserveRemarks;

	public String getReserveRemarks() {
		return reserveRemarks;
	}

	public String getReserveAddress() {
		return reserveAddress;
	}

	public void setReserveAddress(String reserveAddress) {
		this.reserveAddress = reserveAddress;
	}

	public void setReserveRemarks(String reserveRemarks) {
		this.reserveRemarks = reserveRemarks;
	}

	public Date getAcceptTime() {
		return acceptTime;
	}

	public void setAcceptTime(Date acceptTime) {
		this.acceptTime = acceptTime;
	}

	/**
	 * The progress times run accept, leaving, driver arrival, then ordBgTime. The setters accept
	 * any values, though, so nothing here enforces that order or rejects nulls.
	 */
	public Date getLeavingTime() {
		return leavingTime;
	}

	public void setLeavingTime(Date leavingTime) {
		this.leavingTime = leavingTime;
	}

	public Date getDriverInTime() {
		return driverInTime;
	}

	public void setDriverInTime(Date driverInTime) {
		this.driverInTime = driverInTime;
	}

	public Date getOrdBgTime() {
		return ordBgTime;
	}

	public void setOrdBgTime(Date ordBgTime) {
		this.ordBgTime = ordBgTime;
	}

	public Date getReserveTime() {
		return reserveTime;
	}

	public void setReserveTime(Date reserveTime) {
		this.reserveTime = reserveTime;
	}

	public Date getReserveEndTime() {
		return reserveEndTime;
	}

	public void setReserveEndTime(Date reserveEndTime) {
		this.reserveEndTime = reserveEndTime;
	}

	public double getReserveTimeLong() {
		return reserveTimeLong;
	}

	public void setReserveTimeLong(double reserveTimeLong) {
		this.reserveTimeLong = reserveTimeLong;
	}

	@Override
	public String toString() {
		// Concatenation prints null references as "null" and Dates as Date.toString() text, so an
		// unset driverName appears as driverName=null.
		return "ReserveOrderDetail [driverCode=" + driverCode + ", driverName=" + driverName + ", headerImgUrl="
				+ headerImgUrl + ", acceptTime=" + acceptTime + ", leavingTime=" + leavingTime + ", driverInTime="
				+ driverInTime + ", ordBgTime=" + ordBgTime + ", reserveTime=" + reserveTime + ", reserveEndTime="
				+ reserveEndTime + ", reserveTimeLong=" + reserveTimeLong + ", reserveAddress=" + reserveAddress
				+ ", reserveRemarks=" + reserveRemarks + ", ordReserveStartLonLat=" + ordReserveStartLonLat + ", lat="
				+ lat + ", lon=" + lon + ", juli=" + juli + ", ordCode=" + ordCode + ", ordType=" + ordType + ", sex="
				+ sex + ", status=" + status + ", ordOutTimes=" + ordOutTimes + ", ordOutTimeFee=" + ordOutTimeFee
				+ ", workMobile=" + workMobile + "]";
	}

}
