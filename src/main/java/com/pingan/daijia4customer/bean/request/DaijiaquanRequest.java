/*
 * Fills all four fields at construction, using the parent constructor and then the two setters.
 */
package com.pingan.daijia4customer.bean.request;

/**
 * 代驾券查询（分页）
 */
public class DaijiaquanRequest extends CouponsRequest {

	public DaijiaquanRequest(String userId, String deviceType, String userCode, int currentPage) {
		super(userId, deviceType);
		setUserCode(userCode);
		setCurrentPage(currentPage);
	}
}
