/*
 * Serializable record of a driver as shown to a customer: identity, contact, rating, location,
 * distance, service state, fee progress and an avatar bitmap or URL. Each field has a plain getter
 * and setter. The class constants give numeric values for the crown and state fields, but no
 * setter checks values against them.
 */
package com.pingan.daijia4customer.bean.driver;

import android.graphics.Bitmap;

import java.io.Serializable;

public class DriverBean implements Serializable {
	public static final int CROWN_YES = 1; // 是皇冠司机
	public static final int CROWN_NO = 2; // 不是皇冠司机
	// 开工状态
	private int workStatus; // 工作状态
	// 服务中的司机
	public static final int STATE_IS_SERVICING = 1;
	// 没有服务中的司机
	public static final int STATE_SERVICING_NO = 2;

	private int arriveTime; // 到达的时间
	private String driverName;
	private String driverCode; // 工号
	private float starLevel;
	/**
	 * Coordinates are stored as given, with no range check.
	 */
	private double lon;
	private double lat;
	private String workMobile; // 司机手机号
	/**
	 * distanceKm and juliMi are separate fields; setting one never updates the other.
	 */
	private float distanceKm; // 距离，单位km
	private int drivingNum; // 服务过的代驾次数
	private int driving; // 代驾年限
	/**
	 * imperialCrown is a double, so comparing it with the int CROWN constants widens them to 1.0
	 * and 2.0. An unset instance holds 0.0, which matches neither constant.
	 */
	private double imperialCrown; // 是否是皇冠司机
	private String sex; // 司机性别
	private String householdProvince; // 司机户籍所在省
	/**
	 * android.graphics.Bitmap does not implement Serializable, so Java serialization of a
	 * DriverBean throws NotSerializableException while this field is non-null.
	 */
	private Bitmap bitmap; // 司机头像所在图片
	private String clientId;// 司机唯一标识
	/**
	 * Current km and fee are strings, so any arithmetic needs parsing by the caller, and unset
	 * values are null.
	 */
	private String curKm;// 当前公里
	private String curFee;// 当前单笔代驾费
	/**
	 * The default 0 matches neither STATE_IS_SERVICING (1) nor STATE_SERVICING_NO (2) until a
	 * value is set.
	 */
	private int state;// 当前司机有无服务状态
	private String acceptTime;// 接单时间;
	private int juliMi;
	private String headerImgUrl;

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getCurKm() {
		return curKm;
	}

	public void setCurKm(String curKm) {
		this.curKm = curKm;
	}

	public String getCurFee() {
		return curFee;
	}

	public void setCurFee(String curFee) {
		this.curFee = curFee;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAcceptTime() {
		return acceptTime;
	}

	public void setAcceptTime(String acceptTime) {
		this.acceptTime = acceptTime;
	}

	public int getWorkStatus() {
		return workStatus;
	}

	/**
	 * Several setters name their parameter differently from the field (driverStatus, headUrl,
	 * name, bar, origin, phone), but each one only assigns the matching field.
	 */
	public void setWorkStatus(int driverStatus) {
		this.workStatus = driverStatus;
	}

	public String getHeaderImgUrl() {
		return headerImgUrl;
	}

	public void setHeaderImgUrl(String headUrl) {
		this.headerImgUrl = headUrl;
	}

	public int getJuliMi() {
		return juliMi;
	}

	public void setJuliMi(int distanceM) {
		this.juliMi = distanceM;
	}

	public float getDistanceKm() {
		return distanceKm;
	}

	public void setDistanceKm(float distanceKm) {
		this.distanceKm = distanceKm;
	}

	public int getDrivingNum() {
		return drivingNum;
	}

	public void setDrivingNum(int daijiaTimes) {
		this.drivingNum = daijiaTimes;
	}

	public int getArriveTime() {
		return arriveTime;
	}

	public void setArriveTime(int arriveTime) {
		this.arriveTime = arriveTime;
	}

	public String getDriverCode() {
		return driverCode;
	}

	public void setDriverCode(String code) {
		this.driverCode = code;
	}

	public double getImperialCrown() {
		return imperialCrown;
	}

	public void setImperialCrown(double isCrown) {
		this.imperialCrown = isCrown;
	}

	public String getDriverName() {
		return driverName;
	}

	public void setDriverName(String name) {
		this.driverName = name;
	}

	public float getStarLevel() {
		return starLevel;
	}

	public void setStarLevel(float bar) {
		this.starLevel = bar;
	}

	public int getDriving() {
		return driving;
	}

	public void setDriving(int driveYear) {
		this.driving = driveYear;
	}

	public String getHouseholdProvince() {
		return householdProvince;
	}

	public void setHouseholdProvince(String origin) {
		this.householdProvince = origin;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double longitude) {
		this.lon = longitude;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double latitude) {
		this.lat = latitude;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getWorkMobile() {
		return workMobile;
	}

	public void setWorkMobile(String phone) {
		this.workMobile = phone;
	}

}
