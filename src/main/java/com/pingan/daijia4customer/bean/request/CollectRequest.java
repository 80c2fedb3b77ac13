/*
 * Query for saved shops, carrying paging and the user's position. Every field, including the page
 * numbers and coordinates, is a string.
 */
package com.pingan.daijia4customer.bean.request;

/**
 * 收藏的门店查询
 */
public class CollectRequest {
	private String pageSize;
	private String pageNo;
	private String appUser;
	private String latitude;
	private String longitude;

	/**
	 * The order is pageSize, pageNo, appUser, latitude, longitude; every argument is a string, so
	 * a swapped pair compiles and nothing here notices.
	 */
	public CollectRequest(String pageSize, String pageNo, String appUser, String latitude, String longitude) {
		this.pageSize = pageSize;
		this.pageNo = pageNo;
		this.appUser = appUser;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public String getPageSize() {
		return pageSize;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public String getPageNo() {
		return pageNo;
	}

	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}

	public String getAppUser() {
		return appUser;
	}

	public void setAppUser(String appUser) {
		this.appUser = appUser;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
}
