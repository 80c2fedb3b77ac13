/*
 * Serializable mutable record holding address, rating and cost averages, timestamps, photo
 * strings, location, page fields and an int sid. A 23-argument constructor fills every field at
 * once, taking its arguments in the alphabetical order in which the fields are declared, and the
 * no-argument constructor leaves all of them null or 0. Compared with FoodList it stores sid and
 * distance as int and avgRate as double, and it has no marketSort, fromSource or detailUrl.
 */
package com.pingan.daijia4customer.bean;

import java.io.Serializable;

public class Market implements Serializable {
	private String address;
	/**
	 * A double, while avgcost is a float, so the two averages carry different precision; passing a
	 * double value to setAvgcost needs a cast or an f suffix on a literal.
	 */
	private double avgRate;
	private float avgcost;
	private String createTime;
	private String describetion;
	private String discount;
	/**
	 * An int, so it holds whole units only: a computed value such as 1.8 has to be rounded or
	 * truncated by the caller before setDistance, since Java does not narrow a double to an int
	 * implicitly.
	 */
	private int distance;
	private String goodsPhoto;
	private double latitude;
	private String license;
	private String licensePhoto;
	private double longitude;
	private String marketPhoto;
	private String modifyTime;
	private int msgCount;
	private String openTime;
	private int pageNo;
	private int pageSize;
	private String phoneNum;
	/**
	 * A long, so the constructor and the setter accept values wider than the int page fields.
	 */
	private long searchScope;
	private int sid;
	private String titile;
	private String userAccount;

	/**
	 * Leaves every reference field null and every numeric field 0, for setter-based filling.
	 */
	public Market() {
	}

	/**
	 * Each argument lines up with the field declared at the same position. pageNo and pageSize are
	 * adjacent ints, so a call that swaps them still compiles and silently exchanges the two
	 * values.
	 */
	public Market(String address, double avgRate, float avgcost,
			String createTime, String describetion, String discount,
			int distance, String goodsPhoto, double latitude, String license,
			String licensePhoto, double longitude, String marketPhoto,
			String modifyTime, int msgCount, String openTime, int pageNo,
			int pageSize, String phoneNum, long searchScope, int sid,
			String titile, String userAccount) {
		super();
		this.address = address;
		this.avgRate = avgRate;
		this.avgcost = avgcost;
		this.createTime = createTime;
		this.describetion = describetion;
		this.discount = discount;
		this.distance = distance;
		this.goodsPhoto = goodsPhoto;
		this.latitude = latitude;
		this.license = license;
		this.licensePhoto = licensePhoto;
		this.longitude = longitude;
		this.marketPhoto = marketPhoto;
		this.modifyTime = modifyTime;
		this.msgCount = msgCount;
		this.openTime = openTime;
		this.pageNo = pageNo;
		this.pageSize = pageSize;
		this.phoneNum = phoneNum;
		this.searchScope = searchScope;
		this.sid = sid;
		this.titile = titile;
		this.userAccount = userAccount;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public double getAvgRate() {
		return avgRate;
	}

	public void setAvgRate(double avgRate) {
		this.avgRate = avgRate;
	}

	public float getAvgcost() {
		return avgcost;
	}

	public void setAvgcost(float avgcost) {
		this.avgcost = avgcost;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getDescribetion() {
		return describetion;
	}

	public void setDescribetion(String describetion) {
		this.describetion = describetion;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public String getGoodsPhoto() {
		return goodsPhoto;
	}

	public void setGoodsPhoto(String goodsPhoto) {
		this.goodsPhoto = goodsPhoto;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public String getLicense() {
		return license;
	}

	public void setLicense(String license) {
		this.license = license;
	}

	public String getLicensePhoto() {
		return licensePhoto;
	}

	public void setLicensePhoto(String licensePhoto) {
		this.licensePhoto = licensePhoto;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getMarketPhoto() {
		return marketPhoto;
	}

	public void setMarketPhoto(String marketPhoto) {
		this.marketPhoto = marketPhoto;
	}

	public String getModifyTime() {
		return modifyTime;
	}

	public void setModifyTime(String modifyTime) {
		this.modifyTime = modifyTime;
	}

	public int getMsgCount() {
		return msgCount;
	}

	public void setMsgCount(int msgCount) {
		this.msgCount = msgCount;
	}

	public String getOpenTime() {
		return openTime;
	}

	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public long getSearchScope() {
		return searchScope;
	}

	public void setSearchScope(long searchScope) {
		this.searchScope = searchScope;
	}

	public int getSid() {
		return sid;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public String getTitile() {
		return titile;
	}

	public void setTitile(String titile) {
		this.titile = titile;
	}

	public String getUserAccount() {
		return userAccount;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	/**
	 * The output is prefixed with MarketResponse rather than the class name, followed by every
	 * field in declaration order; log searches for this object must use that prefix.
	 */
	@Override
	public String toString() {
		return "MarketResponse [address=" + address + ", avgRate=" + avgRate
				+ ", avgcost=" + avgcost + ", createTime=" + createTime
				+ ", describetion=" + describetion + ", discount=" + discount
				+ ", distance=" + distance + ", goodsPhoto=" + goodsPhoto
				+ ", latitude=" + latitude + ", license=" + license
				+ ", licensePhoto=" + licensePhoto + ", longitude=" + longitude
				+ ", marketPhoto=" + marketPhoto + ", modifyTime=" + modifyTime
				+ ", msgCount=" + msgCount + ", openTime=" + openTime
				+ ", pageNo=" + pageNo + ", pageSize=" + pageSize
				+ ", phoneNum=" + phoneNum + ", searchScope=" + searchScope
				+ ", sid=" + sid + ", titile=" + titile + ", userAccount="
				+ userAccount + "]";
	}

}
