/*
 * Mutable record of one operation with optType, optMode and createDate as strings and two Double
 * amounts, vtbAmount and curAmount, set by the five-argument constructor or by setters.
 */
package com.pingan.daijia4customer.bean;

public class Pinganbi {
	private String optType;
	private String optMode;
	/**
	 * A boxed Double, so the amount can be null when unset; unboxing a null into a double, for
	 * example in arithmetic, throws NullPointerException.
	 */
	private Double vtbAmount;
	private String createDate;

	private Double curAmount;

	public Pinganbi() {
		super();
	}

	public Pinganbi(String optType, String optMode, Double vtbAmount,
			String createDate, Double curAmount) {
		super();
		this.optType = optType;
		this.optMode = optMode;
		this.vtbAmount = vtbAmount;
		this.createDate = createDate;
		this.curAmount = curAmount;
	}

	public Double getCurAmount() {
		return curAmount;
	}

	public void setCurAmount(Double curAmount) {
		this.curAmount = curAmount;
	}

	public String getOptType() {
		return optType;
	}

	public void setOptType(String optType) {
		this.optType = optType;
	}

	public String getOptMode() {
		return optMode;
	}

	public void setOptMode(String optMode) {
		this.optMode = optMode;
	}

	public Double getVtbAmount() {
		return vtbAmount;
	}

	public void setVtbAmount(Double vtbAmount) {
		this.vtbAmount = vtbAmount;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	/**
	 * Prints both amounts with Double's toString, so a null amount shows as "null" and 12.5 as
	 * 12.5.
	 */
	@Override
	public String toString() {
		return "Pinganbi [optType=" + optType + ", optMode=" + optMode
				+ ", vtbAmount=" + vtbAmount + ", createDate=" + createDate
				+ ", curAmount=" + curAmount + "]";
	}

}
