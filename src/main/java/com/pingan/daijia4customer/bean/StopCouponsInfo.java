/*
 * Serializable holder for one coupon sale offer: its sale begin and end times, detail text, sid,
 * and day and week time strings. It is filled through the six-argument constructor or through the
 * individual setters, and every value is stored as an unparsed string except sid.
 */
package com.pingan.daijia4customer.bean;

import java.io.Serializable;

/**
 * No explicit serialVersionUID is declared, so the serialization id is computed from the class
 * structure and changes if members are added or removed.
 */
public class StopCouponsInfo implements Serializable {
	private String dayTime;
	private String goodsSaleBeginTime;
	private String goodsSaleEndTime;
	private String saleDetail;
	private int sid;
	private String weekTime;

	public StopCouponsInfo() {
	}

	/**
	 * Arguments are assigned in the order given, with sid between saleDetail and weekTime. Callers
	 * passing four strings around an int must keep that position, because swapping two strings
	 * still compiles.
	 */
	public StopCouponsInfo(String dayTime, String goodsSaleBeginTime,
			String goodsSaleEndTime, String saleDetail, int sid, String weekTime) {
		this.dayTime = dayTime;
		this.goodsSaleBeginTime = goodsSaleBeginTime;
		this.goodsSaleEndTime = goodsSaleEndTime;
		this.saleDetail = saleDetail;
		this.sid = sid;
		this.weekTime = weekTime;
	}

	public String getDayTime() {
		return dayTime;
	}

	public void setDayTime(String dayTime) {
		this.dayTime = dayTime;
	}

	public String getGoodsSaleBeginTime() {
		return goodsSaleBeginTime;
	}

	public void setGoodsSaleBeginTime(String goodsSaleBeginTime) {
		this.goodsSaleBeginTime = goodsSaleBeginTime;
	}

	public String getGoodsSaleEndTime() {
		return goodsSaleEndTime;
	}

	public void setGoodsSaleEndTime(String goodsSaleEndTime) {
		this.goodsSaleEndTime = goodsSaleEndTime;
	}

	public String getSaleDetail() {
		return saleDetail;
	}

	public void setSaleDetail(String saleDetail) {
		this.saleDetail = saleDetail;
	}

	public int getSid() {
		return sid;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public String getWeekTime() {
		return weekTime;
	}

	public void setWeekTime(String weekTime) {
		this.weekTime = weekTime;
	}

	@Override
	public String toString() {
		// Only the sale window and the detail text are printed; dayTime, sid and weekTime do not
		// appear in the output.
		return "StopCouponsInfo [goodsSaleBeginTime=" + goodsSaleBeginTime
				+ ", goodsSaleEndTime=" + goodsSaleEndTime + ", saleDetail="
				+ saleDetail + "]";
	}
}
