/*
 * Coupon query that adds a user code and a page number to the base request. The constructor fills
 * only the base fields, so userCode stays null and currentPage stays 0 until their setters run.
 */
package com.pingan.daijia4customer.bean.request;

/**
 * 代驾券查询
 */
public class CouponsRequest extends BaseRequest {
	private String userCode;
	private int currentPage;

	public CouponsRequest(String userId, String deviceType) {
		super(userId, deviceType);
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}
}
