/*
 * Holds one driver's profile, current trip estimates and position as a Serializable bean. Every
 * field is private and reached only through a matching getter and setter that store and return the
 * value unchanged, with no validation or derived values. Numeric fields such as star level,
 * driving years, trip count, distances and coordinates are primitives and default to zero. Text
 * fields such as names, phone, fee, mileage and times stay strings and default to null until set.
 */
package com.pingan.daijia4customer.bean.driver;

import android.graphics.Bitmap;

import java.io.Serializable;

public class DriverInfoBean2222 implements Serializable {
	private String driverCode; //司机工号

	private String driverName;  //司机姓名
	private String workMobile; //司机联系号码
	/**
	 * A float, so non-whole ratings are kept as given.
	 */
	private float starLevel; //司机星级
	private int driving; //司机驾龄
	private int drivingNum; //代驾数
	private String clientId;  //司机 cid
	private String headerImgUrl ;
	private String sex ;
	private int imperialCrown ;
	private int workStatus ;
	private int juliMi ;
	private String householdProvince;
	
	
	/**
	 * An image object held in memory next to headerImgUrl; the bean never loads it from that URL
	 * itself.
	 */
	private Bitmap bitmap;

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

	/**
	 * Fee and mileage are returned as the raw strings stored, with no parsing or formatting here.
	 */
	public String getCurFee() {
		return curFee;
	}

	public void setCurFee(String curFee) {
		this.curFee = curFee;
	}

	public String getCurKm() {
		return curKm;
	}

	public void setCurKm(String curKm) {
		this.curKm = curKm;
	}

	/**
	 * Declared after the accessors that use them; field order in a class body does not matter to
	 * Java.
	 */
	private String curFee;	//代驾预计费用
	private String curKm;	//代驾预计里程
	/**
	 * Plain int with no unit fixed by this class.
	 */
	private int arriveTime;
	private float juliKm; //物流员与客户的距离
	/**
	 * Kept as text; nothing here parses it into a date or time.
	 */
	private String acceptTime; //预约时间
	/**
	 * lat and lon default to 0.0, so a bean whose position was never set reads as coordinate 0,0.
	 */
	private double lat; //物流员位置信息
	private double lon;
	
	

	public int getArriveTime() {
		return arriveTime;
	}

	public void setArriveTime(int arriveTime) {
		this.arriveTime = arriveTime;
	}

	public float getJuliKm() {
		return juliKm;
	}

	public void setJuliKm(float juliKm) {
		this.juliKm = juliKm;
	}

	public String getAcceptTime() {
		return acceptTime;
	}

	public void setAcceptTime(String acceptTime) {
		this.acceptTime = acceptTime;
	}



	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public String getDriverName() {
		return driverName;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public String getWorkMobile() {
		return workMobile;
	}

	public void setWorkMobile(String workMobile) {
		this.workMobile = workMobile;
	}

	public float getStarLevel() {
		return starLevel;
	}

	public void setStarLevel(float starLevel) {
		this.starLevel = starLevel;
	}

	public int getDriving() {
		return driving;
	}

	public void setDriving(int driving) {
		this.driving = driving;
	}

	public int getDrivingNum() {
		return drivingNum;
	}

	public void setDrivingNum(int drivingNum) {
		this.drivingNum = drivingNum;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getDriverCode() {
		return driverCode;
	}

	public void setDriverCode(String driverCode) {
		this.driverCode = driverCode;
	}

	public String getHeaderImgUrl() {
		return headerImgUrl;
	}

	public void setHeaderImgUrl(String headerImgUrl) {
		this.headerImgUrl = headerImgUrl;
	}

	public String getHouseholdProvince() {
		return householdProvince;
	}

	public void setHouseholdProvince(String householdProvince) {
		this.householdProvince = householdProvince;
	}

	public int getImperialCrown() {
		return imperialCrown;
	}

	public void setImperialCrown(int imperialCrown) {
		this.imperialCrown = imperialCrown;
	}

	public int getWorkStatus() {
		return workStatus;
	}

	public void setWorkStatus(int workStatus) {
		this.workStatus = workStatus;
	}

	public int getJuliMi() {
		return juliMi;
	}

	public void setJuliMi(int juliMi) {
		this.juliMi = juliMi;
	}


}
