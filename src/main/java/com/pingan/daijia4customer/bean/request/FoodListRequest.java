/*
 * Bundles a paged list query near a point: coordinates, page number and size, search scope and
 * sort order. All are kept as strings with no parsing or range checks. The five-argument
 * constructor leaves marketSort null, and the six-argument one sets all six.
 */
package com.pingan.daijia4customer.bean.request;

/**
 * 获取商家列表请求.
 */
public class FoodListRequest {

	private String latitude;

	private String longitude;

	private String pageNo;

	/**
	 * The field name starts with a capital P; getPageSize and setPageSize read and write it.
	 */
	private String PageSize;

	/**
	 * 查找范围
	 */
	private String searchScope;
	
	/**
	 * 排序方式
	 */
	private String marketSort;

	public FoodListRequest() {
		super();
	}

	public FoodListRequest(String latitude, String longitude, String pageNo, String pageSize, String searchScope) {
		super();
		this.latitude = latitude;
		this.longitude = longitude;
		this.pageNo = pageNo;
		// No this. prefix is needed, since the field name PageSize differs from the parameter
		// pageSize.
		PageSize = pageSize;
		this.searchScope = searchScope;
	}

	public FoodListRequest(String latitude, String longitude, String pageNo, String pageSize, String searchScope,
			String marketSort) {
		super();
		this.latitude = latitude;
		this.longitude = longitude;
		this.pageNo = pageNo;
		PageSize = pageSize;
		this.searchScope = searchScope;
		this.marketSort = marketSort;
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

	public String getPageNo() {
		return pageNo;
	}

	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}

	public String getPageSize() {
		return PageSize;
	}

	public void setPageSize(String pageSize) {
		PageSize = pageSize;
	}

	public String getSearchScope() {
		return searchScope;
	}

	public void setSearchScope(String searchScope) {
		this.searchScope = searchScope;
	}

	public String getMarketSort() {
		return marketSort;
	}

	public void setMarketSort(String marketSort) {
		this.marketSort = marketSort;
	}

	@Override
	public String toString() {
		// Prints every field, and an unset one such as marketSort appears as the text null.
		return "FoodListRequest [latitude=" + latitude + ", longitude=" + longitude + ", pageNo=" + pageNo
				+ ", PageSize=" + PageSize + ", searchScope=" + searchScope + ", marketSort=" + marketSort + "]";
	}

}
