/*
 * Paged query for the reviews written by one user; the constructor sets all three fields.
 */
package com.pingan.daijia4customer.bean.request;

/**
 * 我的评价查询
 */
public class UserCommentRequest {
	private String appUser;
	private int pageNo;
	private int pageSize;

	/**
	 * The order is user, page number, page size; both paging values are ints, so swapping them is
	 * not caught.
	 */
	public UserCommentRequest(String appUser, int pageNo, int pageSize) {
		this.appUser = appUser;
		this.pageNo = pageNo;
		this.pageSize = pageSize;
	}

	public String getAppUser() {
		return appUser;
	}

	public void setAppUser(String appUser) {
		this.appUser = appUser;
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
}
