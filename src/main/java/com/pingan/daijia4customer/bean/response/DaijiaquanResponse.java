/*
 * Adds a list of Daijiaquan coupon entries to BaseResponse; the list is held by reference and is
 * null until it is set.
 */
package com.pingan.daijia4customer.bean.response;

import com.pingan.daijia4customer.bean.Daijiaquan;

import java.util.List;

/**
 * 代驾券列表的Response
 */
public class DaijiaquanResponse extends BaseResponse {

	private List<Daijiaquan> userCouponList;

	public List<Daijiaquan> getUserCouponList() {
		return userCouponList;
	}

	public void setUserCouponList(List<Daijiaquan> userCouponList) {
		this.userCouponList = userCouponList;
	}

	@Override
	public String toString() {
		// Only the list is printed, since this override does not call super.toString.
		return "DaijiaquanResponse [userCouponList=" + userCouponList + "]";
	}

}
