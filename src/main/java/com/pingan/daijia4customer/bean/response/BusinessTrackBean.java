/*
 * Records one tracked location point of an order: the address text, a combined longitude and
 * latitude string, scan and upload times, the record's sid, and the order's code and numeric
 * ordSid. All values are stored exactly as given.
 */
package com.pingan.daijia4customer.bean.response;

/**
 * 代驾位置实体类（逆地址信息）
 * 
 */
public class BusinessTrackBean {
	// 记录上传时间
	private String createDate;
	private String ordAddr;// 地址
	private String ordCode;// 订单代码
	private String ordLonLat;// 坐标 经度 纬度
	// 扫描时间
	private String scanTime;
	private int sid;// 返回记录的ID
	// 订单编号
	private int ordSid;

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

	/**
	 * ordLonLat holds both coordinates in one string, and this class never splits or parses it.
	 */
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
		// The printed label is BusinessTraceBean.
		return "BusinessTraceBean [sid=" + sid + ", ordCode=" + ordCode + ", ordSid=" + ordSid + ", ordAddr=" + ordAddr
				+ ", ordLonLat=" + ordLonLat + ", scanTime=" + scanTime + ", createDate=" + createDate + "]";
	}

}
