/*
 * Holds one top-up record: the amount, the payment type, the operation type and time, and the
 * autoNum string, with plain getters and setters.
 */
package com.pingan.daijia4customer.bean;

/**
 * 充值记录
 */
public class ChargeRecord {
	/**
	 * A double, so sums over many records can pick up binary rounding error.
	 */
	private double amount;
	private String payType;
	private String optType;
	private String optTime;
	private String autoNum;

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getOptType() {
		return optType;
	}

	public void setOptType(String optType) {
		this.optType = optType;
	}

	public String getOptTime() {
		return optTime;
	}

	public void setOptTime(String optTime) {
		this.optTime = optTime;
	}

	public String getAutoNum() {
		return autoNum;
	}

	public void setAutoNum(String autoNum) {
		this.autoNum = autoNum;
	}
}
