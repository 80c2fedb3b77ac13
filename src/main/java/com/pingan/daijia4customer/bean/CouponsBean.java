/*
 * Holds one coupon as received, with its validity window and current time stored as strings, and
 * is serializable. Validity is judged against the currentTime value carried in the object, not
 * against the device clock. Identity is the coupon code alone, so two objects with the same code
 * are equal whatever their other fields hold.
 */
package com.pingan.daijia4customer.bean;

import com.pingan.daijia4customer.util.DateTimeUtil;
import java.io.Serializable;

/**
 * 代驾券（ticketbusitype "1"为生活代驾）
 */
public class CouponsBean implements Serializable {
	private String couponCode;
	private String couponName;
	private String couponRule;
	private String beginTime;
	private String endTime;
	private String receiveTime;
	/**
	 * Reference time for isAvavilbe; it arrives with the data rather than being read from the
	 * device.
	 */
	private String currentTime;
	private String ticketbusitype;
	private double couponAmount;

	public String getCouponCode() {
		return couponCode;
	}

	public void setCouponCode(String couponCode) {
		this.couponCode = couponCode;
	}

	public String getCouponName() {
		return couponName;
	}

	public void setCouponName(String couponName) {
		this.couponName = couponName;
	}

	public String getCouponRule() {
		return couponRule;
	}

	public void setCouponRule(String couponRule) {
		this.couponRule = couponRule;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getReceiveTime() {
		return receiveTime;
	}

	public void setReceiveTime(String receiveTime) {
		this.receiveTime = receiveTime;
	}

	public String getCurrentTime() {
		return currentTime;
	}

	public void setCurrentTime(String currentTime) {
		this.currentTime = currentTime;
	}

	public String getTicketbusitype() {
		return ticketbusitype;
	}

	public void setTicketbusitype(String ticketbusitype) {
		this.ticketbusitype = ticketbusitype;
	}

	public double getCouponAmount() {
		return couponAmount;
	}

	public void setCouponAmount(double couponAmount) {
		this.couponAmount = couponAmount;
	}

	/**
	 * 当前时间在有效期内
	 */
	public boolean isAvavilbe() {
		// Both bounds are inclusive: a comparDate result of zero passes both the >= test against
		// beginTime and the <= test against endTime.
		return DateTimeUtil.comparDate(currentTime, beginTime) >= 0
				&& DateTimeUtil.comparDate(currentTime, endTime) <= 0;
	}

	@Override
	public boolean equals(Object o) {
		// An object whose code is null equals nothing, not even itself, so such a coupon cannot be
		// found by equality in a list or set.
		return o instanceof CouponsBean && couponCode != null
				&& couponCode.equals(((CouponsBean) o).couponCode);
	}

	@Override
	public int hashCode() {
		// Matches equals: the same code gives the same hash, and a null code hashes to 0.
		return couponCode == null ? 0 : couponCode.hashCode();
	}
}
