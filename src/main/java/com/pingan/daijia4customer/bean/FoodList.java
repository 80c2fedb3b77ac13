/*
 * Serializable mutable record for one listing row that combines page fields (pageNo, pageSize,
 * searchScope), location (latitude, longitude, distance), descriptive strings and two float
 * averages. It is filled either by a 26-argument constructor or through setters, and the getters
 * return each field exactly as stored. marketSort is the only field with a non-zero default, 1,
 * which the no-argument constructor keeps and the full constructor overwrites with its last
 * argument.
 */
package com.pingan.daijia4customer.bean;

import java.io.Serializable;

public class FoodList implements Serializable {

	/**
	 * Set to 1 here, so an object built with the no-argument constructor reports 1 from
	 * getMarketSort until setMarketSort changes it; the full constructor stores whatever it is
	 * given, including 0.
	 */
	private int marketSort = 1;
	private int msgCount;
	private int pageNo;
	private int pageSize;
	/**
	 * A long, unlike the int page fields, so values above Integer.MAX_VALUE fit.
	 */
	private long searchScope;
	private String address;
	private String createTime;
	/**
	 * Stored exactly as given; nothing in this class derives it from latitude and longitude.
	 */
	private double distance;
	private String goodsPhoto;
	private double latitude;
	private double longitude;
	private String license;
	private String licensePhoto;
	private String marketPhoto;
	private String modifyTime;
	private String openTime;
	private String phoneNum;
	/**
	 * Capitalised field name, while getSid and setSid still expose it under the bean property name
	 * sid.
	 */
	private String Sid;
	private String titile;
	/**
	 * Both averages are float, so values with more than about seven significant digits are rounded
	 * when stored.
	 */
	private float avgRate;
	private float avgcost;
	private String discount;
	private String describetion;
	private String userAccount;

	/**
	 * Set by the two constructor arguments just before marketSort.
	 */
	private String fromSource;
	private String detailUrl;

	/**
	 * Keeps marketSort at 1 and leaves every other field null or 0.
	 */
	public FoodList() {
	}

	/**
	 * Arguments follow the order shown here rather than field declaration order, with sid as the
	 * seventeenth and marketSort last. Many neighbouring arguments share a type, so a call that
	 * swaps two of them still compiles; for example, passing latitude and longitude the wrong way
	 * round silently exchanges the coordinates.
	 */
	public FoodList(int msgCount, int pageNo, int pageSize, long searchScope,
			String address, String createTime, double distance,
			String goodsPhoto, double latitude, double longitude,
			String license, String licensePhoto, String marketPhoto,
			String modifyTime, String openTime, String phoneNum, String sid,
			String titile, float avgRate, float avgcost, String discount,
			String describetion, String userAccount, String fromSource,
			String detailUrl, int marketSort) {
		super();
		this.msgCount = msgCount;
		this.pageNo = pageNo;
		this.pageSize = pageSize;
		this.searchScope = searchScope;
		this.address = address;
		this.createTime = createTime;
		this.distance = distance;
		this.goodsPhoto = goodsPhoto;
		this.latitude = latitude;
		this.longitude = longitude;
		this.license = license;
		this.licensePhoto = licensePhoto;
		this.marketPhoto = marketPhoto;
		this.modifyTime = modifyTime;
		this.openTime = openTime;
		this.phoneNum = phoneNum;
		// Assigned without this because the field is the capitalised Sid and the parameter is the
		// lowercase sid, so the two names do not collide.
		Sid = sid;
		this.titile = titile;
		this.avgRate = avgRate;
		this.avgcost = avgcost;
		this.discount = discount;
		this.describetion = describetion;
		this.userAccount = userAccount;
		this.fromSource = fromSource;
		this.detailUrl = detailUrl;
		this.marketSort = marketSort;
	}

	public int getMarketSort() {
		return marketSort;
	}

	public void setMarketSort(int marketSort) {
		this.marketSort = marketSort;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}

	public String getFromSource() {
		return fromSource;
	}

	public void setFromSource(String fromSource) {
		this.fromSource = fromSource;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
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

	public String getOpenTime() {
		return openTime;
	}

	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getSid() {
		return Sid;
	}

	public void setSid(String sid) {
		Sid = sid;
	}

	public String getTitile() {
		return titile;
	}

	public void setTitile(String titile) {
		this.titile = titile;
	}

	public float getAvgRate() {
		return avgRate;
	}

	public void setAvgRate(float avgRate) {
		this.avgRate = avgRate;
	}

	public float getAvgcost() {
		return avgcost;
	}

	public void setAvgcost(float avgcost) {
		this.avgcost = avgcost;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getDescribetion() {
		return describetion;
	}

	public void setDescribetion(String describetion) {
		this.describetion = describetion;
	}

	public String getUserAccount() {
		return userAccount;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	public String getGoodsPhoto() {
		return goodsPhoto;
	}

	public void setGoodsPhoto(String goodsPhoto) {
		this.goodsPhoto = goodsPhoto;
	}

	public int getMsgCount() {
		return msgCount;
	}

	public void setMsgCount(int msgCount) {
		this.msgCount = msgCount;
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

	public long getSearchScope() {
		return searchScope;
	}

	public void setSearchScope(long searchScope) {
		this.searchScope = searchScope;
	}

	/**
	 * Prints every field in constructor-argument order with marketSort last; floats and doubles
	 * use Java's default decimal form, for example 4.5 or 120.0.
	 */
	@Override
	public String toString() {
		return "FoodList [msgCount=" + msgCount + ", pageNo=" + pageNo
				+ ", pageSize=" + pageSize + ", searchScope=" + searchScope
				+ ", address=" + address + ", createTime=" + createTime
				+ ", distance=" + distance + ", goodsPhoto=" + goodsPhoto
				+ ", latitude=" + latitude + ", longitude=" + longitude
				+ ", license=" + license + ", licensePhoto=" + licensePhoto
				+ ", marketPhoto=" + marketPhoto + ", modifyTime=" + modifyTime
				+ ", openTime=" + openTime + ", phoneNum=" + phoneNum
				+ ", Sid=" + Sid + ", titile=" + titile + ", avgRate="
				+ avgRate + ", avgcost=" + avgcost + ", discount=" + discount
				+ ", describetion=" + describetion + ", userAccount="
				+ userAccount + ", fromSource=" + fromSource + ", detailUrl="
				+ detailUrl + ", marketSort=" + marketSort + "]";
	}
}
