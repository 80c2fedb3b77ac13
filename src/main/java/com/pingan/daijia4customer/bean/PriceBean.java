/*
 * Plain data holder for one pricing record: sixteen private fields, each read and written only
 * through its own getter and setter. Nothing here validates values or derives one field from
 * another, and toString prints all of them for logging.
 */
package com.pingan.daijia4customer.bean;

public class PriceBean {
	private int sid;
	private String priceCode;
	/**
	 * Start and end dates are kept as strings, so no format is checked or parsed here; comparing
	 * them is left to callers.
	 */
	private String startDate;
	private String endDate;
	/**
	 * Amounts and ratios use boxed Double, so they stay null until set, and auto-unboxing an unset
	 * one throws NullPointerException. The int counts and units beside them default to 0 instead.
	 */
	private Double startPrice;
	private int startKm;
	private int kmUnit;
	private Double beyondKm;
	private int waitTimeUnit;
	private Double waitPrice;
	private int beyondTimeUnit;
	private Double beyondTime;
	private String carStandard;
	/**
	 * floatingRatio is stored exactly as given; no arithmetic in this class applies it to
	 * startPrice or any other amount.
	 */
	private Double floatingRatio;
	private String validFlag;
	/**
	 * version is stored as given; nothing in this class increments or compares it.
	 */
	private int version;
	         
	public int getSid() {
		return sid;
	}
	public void setSid(int sid) {
		this.sid = sid;
	}
	public String getPriceCode() {
		return priceCode;
	}
	public void setPriceCode(String priceCode) {
		this.priceCode = priceCode;
	}
	public String getStartDate() {
		return startDate;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public Double getStartPrice() {
		return startPrice;
	}
	public void setStartPrice(Double startPrice) {
		this.startPrice = startPrice;
	}
	public int getStartKm() {
		return startKm;
	}
	public void setStartKm(int startKm) {
		this.startKm = startKm;
	}
	public int getKmUnit() {
		return kmUnit;
	}
	public void setKmUnit(int kmUnit) {
		this.kmUnit = kmUnit;
	}
	public Double getBeyondKm() {
		return beyondKm;
	}
	public void setBeyondKm(Double beyondKm) {
		this.beyondKm = beyondKm;
	}
	public int getWaitTimeUnit() {
		return waitTimeUnit;
	}
	public void setWaitTimeUnit(int waitTimeUnit) {
		this.waitTimeUnit = waitTimeUnit;
	}
	public Double getWaitPrice() {
		return waitPrice;
	}
	public void setWaitPrice(Double waitPrice) {
		this.waitPrice = waitPrice;
	}
	public int getBeyondTimeUnit() {
		return beyondTimeUnit;
	}
	public void setBeyondTimeUnit(int beyondTimeUnit) {
		this.beyondTimeUnit = beyondTimeUnit;
	}
	public Double getBeyondTime() {
		return beyondTime;
	}
	public void setBeyondTime(Double beyondTime) {
		this.beyondTime = beyondTime;
	}
	public String getCarStandard() {
		return carStandard;
	}
	public void setCarStandard(String carStandard) {
		this.carStandard = carStandard;
	}
	public Double getFloatingRatio() {
		return floatingRatio;
	}
	public void setFloatingRatio(Double floatingRatio) {
		this.floatingRatio = floatingRatio;
	}
	public String getValidFlag() {
		return validFlag;
	}
	public void setValidFlag(String validFlag) {
		this.validFlag = validFlag;
	}
	public int getVersion() {
		return version;
	}
	public void setVersion(int version) {
		this.version = version;
	}

	@Override
	public String toString() {
		// Every field appears in declaration order, and boxed fields that were never set print as
		// null.
		return "PriceBean [sid=" + sid + ", priceCode=" + priceCode
				+ ", startDate=" + startDate + ", endDate=" + endDate
				+ ", startPrice=" + startPrice + ", startKm=" + startKm
				+ ", kmUnit=" + kmUnit + ", beyondKm=" + beyondKm
				+ ", waitTimeUnit=" + waitTimeUnit + ", waitPrice=" + waitPrice
				+ ", beyondTimeUnit=" + beyondTimeUnit + ", beyondTime="
				+ beyondTime + ", carStandard=" + carStandard
				+ ", floatingRatio=" + floatingRatio + ", validFlag="
				+ validFlag + ", version=" + version + "]";
	}
	
	
}
