/*
 * Describes a paged photo query for one market. marketSid, marketSort, pageNo and pageSize are
 * ints, and photoType is an Integer that can be null.
 */
package com.pingan.daijia4customer.bean.request;

public class PhotoRequest {

	private int marketSid;

	private int marketSort;

	/**
	 * Integer rather than int, so it can be left null, unlike the int fields, which default to 0.
	 */
	private Integer photoType;

	private int pageNo;

	private int pageSize;

	public PhotoRequest(int marketSid, int marketSort, Integer photoType, int pageNo, int pageSize) {
		super();
		this.marketSid = marketSid;
		this.marketSort = marketSort;
		this.photoType = photoType;
		this.pageNo = pageNo;
		this.pageSize = pageSize;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public int getMarketSort() {
		return marketSort;
	}

	public void setMarketSort(int marketSort) {
		this.marketSort = marketSort;
	}

	public PhotoRequest() {
		super();
	}

	/**
	 * Sets only marketSid; marketSort, pageNo and pageSize stay 0 and photoType stays null.
	 */
	public PhotoRequest(int marketSid) {
		super();
		this.marketSid = marketSid;
	}

	public int getMarketSid() {
		return marketSid;
	}

	public void setMarketSid(int marketSid) {
		this.marketSid = marketSid;
	}

	public Integer getPhotoType() {
		return photoType;
	}

	public void setPhotoType(Integer photoType) {
		this.photoType = photoType;
	}

	@Override
	public String toString() {
		// photoType prints as null when it was never set, while unset int fields print 0.
		return "PhotoRequest [marketSid=" + marketSid + ", marketSort=" + marketSort + ", photoType=" + photoType
				+ ", pageNo=" + pageNo + ", pageSize=" + pageSize + "]";
	}

}
