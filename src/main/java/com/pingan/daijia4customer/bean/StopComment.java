/*
 * Holds one shop review: the user, the rating, the creation time and the review text, all stored
 * as strings.
 */
package com.pingan.daijia4customer.bean;

import java.io.Serializable;

/**
 * 门店评论
 */
public class StopComment implements Serializable {
	private String appUser;
	/**
	 * The rating is kept as a string, so any numeric use has to parse it first.
	 */
	private String rate;
	private String createTime;
	private String sellerComment;

	public String getAppUser() {
		return appUser;
	}

	public void setAppUser(String appUser) {
		this.appUser = appUser;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getSellerComment() {
		return sellerComment;
	}

	public void setSellerComment(String sellerComment) {
		this.sellerComment = sellerComment;
	}
}
