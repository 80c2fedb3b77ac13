/*
 * Query that carries one shop id string, set at construction.
 */
package com.pingan.daijia4customer.bean.request;

/**
 * 按门店id查询
 */
public class SidRequest {
	private String marketSid;

	public SidRequest(String marketSid) {
		this.marketSid = marketSid;
	}

	public String getMarketSid() {
		return marketSid;
	}

	public void setMarketSid(String marketSid) {
		this.marketSid = marketSid;
	}
}
