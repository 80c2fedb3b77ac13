/*
 * Wraps one string marketSid for a comment-count request; it is set through the setter after the
 * default constructor, and toString shows it.
 */
package com.pingan.daijia4customer.bean.request;

/**
 * 下架商品评论数量的请求.
 */
public class StopCommentNumRequest {

	private String marketSid;

	public String getMarketSid() {
		return marketSid;
	}

	public void setMarketSid(String marketSid) {
		this.marketSid = marketSid;
	}

	@Override
	public String toString() {
		return "StopCommentNumRequest [marketSid=" + marketSid + "]";
	}
}
