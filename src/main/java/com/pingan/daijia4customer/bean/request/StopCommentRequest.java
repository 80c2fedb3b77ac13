/*
 * Paged query for one shop's reviews. It has only the default constructor, so pageNo and pageSize
 * start at 0 and marketSid at null until they are set.
 */
package com.pingan.daijia4customer.bean.request;

/**
 * 门店评论查询
 */
public class StopCommentRequest {
	private int pageNo;
	private int pageSize;
	private String marketSid;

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

	public String getMarketSid() {
		return marketSid;
	}

	public void setMarketSid(String marketSid) {
		this.marketSid = marketSid;
	}
}
