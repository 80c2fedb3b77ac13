/*
 * Holds one order-track record: two int ids, the order code, an address, the ordLonLat position
 * string and two time strings kept as text. It can be filled field by field through the setters or
 * all at once through the seven-argument constructor. It has no base class, so unlike the response
 * types it carries no result code of its own.
 */
package com.pingan.daijia4customer.bean.response;

public class OrderTrackRes {

	private int sid;
	private String ordCode;
	private int ordSid;
	private String ordAddr;
	private String ordLonLat;
	private String scanTime;
	private String createDate;
	
	
	public OrderTrackRes(){}

	
	/**
	 * Arguments are positional, two ints and five Strings, so swapping any two String arguments
	 * still compiles and silently stores values in the wrong fields.
	 */
	public OrderTrackRes(int sid,String ordCode,int ordSid,
			String ordAddr,String ordLonLat,String scanTime,String createDate){
		this.sid=sid;
		this.ordCode=ordCode;
		this.ordSid=ordSid;
		this.ordAddr=ordAddr;
		this.ordLonLat=ordLonLat;
		this.scanTime=scanTime;
		this.createDate=createDate;
	}
	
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

	public int getOrdSid() {
		return ordSid;
	}

	public void setOrdSid(int ordSid) {
		this.ordSid = ordSid;
	}

	public String getOrdAddr() {
		return ordAddr;
	}

	public void setOrdAddr(String ordAddr) {
		this.ordAddr = ordAddr;
	}

	public String getOrdLonLat() {
		return ordLonLat;
	}

	public void setOrdLonLat(String ordLonLat) {
		this.ordLonLat = ordLonLat;
	}

	public String getScanTime() {
		return scanTime;
	}

	public void setScanTime(String scanTime) {
		this.scanTime = scanTime;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}


	@Override
	public String toString() {
		return "OrderTrackRes [sid=" + sid + ", ordCode=" + ordCode
				+ ", ordSid=" + ordSid + ", ordAddr=" + ordAddr
				+ ", ordLonLat=" + ordLonLat + ", scanTime=" + scanTime
				+ ", createDate=" + createDate + "]";
	}
}
