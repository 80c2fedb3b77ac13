/*
 * Application for a business to join, holding the titile, address, phone number, licence,
 * position, marketSort and owner name.
 */
package com.pingan.daijia4customer.bean.request;

/**
 * 商家入驻
 */
public class MerchantsSettledRequest {
	private String titile;
	private String address;
	private String phoneNum;
	private String license;
	/**
	 * Longitude comes before latitude here, the reverse of the order in CollectRequest.
	 */
	private String longitude;
	private String latitude;
	/**
	 * An int, while the coordinates and phone number are strings.
	 */
	private int marketSort;
	private String businessmanName;

	/**
	 * Eight positional arguments, seven of them strings, so swapping a pair such as address and
	 * phoneNum still compiles without complaint.
	 */
	public MerchantsSettledRequest(String titile, String address, String phoneNum, String license, String longitude, String latitude, int marketSort, String businessmanName) {
		this.titile = titile;
		this.address = address;
		this.phoneNum = phoneNum;
		this.license = license;
		this.longitude = longitude;
		this.latitude = latitude;
		this.marketSort = marketSort;
		this.businessmanName = businessmanName;
	}

	public String getTitile() {
		return titile;
	}

	public void setTitile(String titile) {
		this.titile = titile;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getLicense() {
		return license;
	}

	public void setLicense(String license) {
		this.license = license;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public int getMarketSort() {
		return marketSort;
	}

	public void setMarketSort(int marketSort) {
		this.marketSort = marketSort;
	}

	public String getBusinessmanName() {
		return businessmanName;
	}

	public void setBusinessmanName(String businessmanName) {
		this.businessmanName = businessmanName;
	}
}
