/*
 * Holds one page of FoodList entries plus two counts, msgCount and pageSum, that come with the
 * page; the class does not check them against the list size.
 */
package com.pingan.daijia4customer.bean.response;

import com.pingan.daijia4customer.bean.FoodList;

import java.util.List;

public class FoodListResponse {

	private List<FoodList> list;

	private int msgCount;

	private int pageSum;

	public FoodListResponse() {
		super();
	}

	/**
	 * Stores the given list reference as it is, so if callers change the list later, this response
	 * changes too.
	 */
	public FoodListResponse(List<FoodList> list, int msgCount, int pageSum) {
		super();
		this.list = list;
		this.msgCount = msgCount;
		this.pageSum = pageSum;
	}

	public List<FoodList> getList() {
		return list;
	}

	public void setList(List<FoodList> list) {
		this.list = list;
	}

	public int getMsgCount() {
		return msgCount;
	}

	public void setMsgCount(int msgCount) {
		this.msgCount = msgCount;
	}

	public int getPageSum() {
		return pageSum;
	}

	public void setPageSum(int pageSum) {
		this.pageSum = pageSum;
	}

}
