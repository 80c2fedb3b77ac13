/*
 * Wraps one FoodListResponse page; FindInfoActivity3 takes its store list from
 * getPage().getList().
 */
package com.pingan.daijia4customer.bean.response;

/**
 * 收藏的门店列表
 */
public class MarketListResponse {
	private FoodListResponse page;

	public FoodListResponse getPage() {
		return page;
	}

	public void setPage(FoodListResponse page) {
		this.page = page;
	}
}
