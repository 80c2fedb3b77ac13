/*
 * Wraps one string marketSid for a coupon-info request; it starts null and is set only through
 * setMarketSid.
 */
package com.pingan.daijia4customer.bean.request;

/**
 * 获取下架商品优惠券信息的请求.
 */
public class StopCouponsInfoRequest {

	private String marketSid;

	public String getMarketSid() {
		return marketSid;
	}

	public void setMarketSid(String marketSid) {
		this.marketSid = marketSid;
	}

	@Override
	public String toString() {
		return "StopCouponsInfoRequest [marketSid=" + marketSid + "]";
	}

}
