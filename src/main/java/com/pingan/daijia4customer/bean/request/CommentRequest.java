/*
 * Carries one comment submission: text, an integer rate, a numeric market id, the app user and
 * optional image URLs. The four-argument constructor leaves imgUrl null, and the five-argument one
 * stores the caller's array.
 */
package com.pingan.daijia4customer.bean.request;

import java.util.Arrays;

/**
 * 评论接口请求
 */
public class CommentRequest {

	private String sellerComment;

	private int rate;

	private int marketSid;

	private String appUser;

	/**
	 * Stored and returned by reference, so changes the caller makes to the array after setImgUrl
	 * show up here.
	 */
	private String[] imgUrl;

	public CommentRequest() {
		super();
	}

	public CommentRequest(String sellerComment, int rate, int marketSid, String appUser) {
		super();
		this.sellerComment = sellerComment;
		this.rate = rate;
		this.marketSid = marketSid;
		this.appUser = appUser;
	}

	public CommentRequest(String sellerComment, int rate, int marketSid, String appUser, String[] imgUrl) {
		super();
		this.sellerComment = sellerComment;
		this.rate = rate;
		this.marketSid = marketSid;
		this.appUser = appUser;
		this.imgUrl = imgUrl;
	}

	public String getSellerComment() {
		return sellerComment;
	}

	public void setSellerComment(String sellerComment) {
		this.sellerComment = sellerComment;
	}

	public int getRate() {
		return rate;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public int getMarketSid() {
		return marketSid;
	}

	public void setMarketSid(int marketSid) {
		this.marketSid = marketSid;
	}

	public String getAppUser() {
		return appUser;
	}

	public void setAppUser(String appUser) {
		this.appUser = appUser;
	}

	public String[] getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String[] imgUrl) {
		this.imgUrl = imgUrl;
	}

	@Override
	public String toString() {
		// Arrays.toString prints the element values, or null when no images were set, rather than
		// the array's identity hash.
		return "Comment [sellerComment=" + sellerComment + ", rate=" + rate + ", marketSid=" + marketSid + ", appUser="
				+ appUser + ", imgUrl=" + Arrays.toString(imgUrl) + "]";
	}

}
