/*
 * Holds a single FoodList in its result property, with no result code of its own.
 */
package com.pingan.daijia4customer.bean.response;

import com.pingan.daijia4customer.bean.FoodList;

/**
 * 门店信息
 */
public class MarketResponse {
	private FoodList result;

	public FoodList getResult() {
		return result;
	}

	public void setResult(FoodList result) {
		this.result = result;
	}
}
