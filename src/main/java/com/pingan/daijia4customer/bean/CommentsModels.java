/*
 * Mutable holder for a comment record with five string fields and an int sid, filled either all at
 * once by the full constructor or one field at a time through setters; no value is checked, so
 * nulls pass straight through.
 */
package com.pingan.daijia4customer.bean;

public class CommentsModels {
	private String createTime;
	private String marketSid;
	private String rate;
	private String sellerComment;
	private int sid;
	private String title;
	
	/**
	 * Leaves every string null and sid at 0, for code that fills the object through setters.
	 */
	public CommentsModels() {
		super();
	}

	/**
	 * Assigns all six fields in one call, in the order they are declared.
	 */
	public CommentsModels(String createTime, String marketSid, String rate,
			String sellerComment, int sid, String title) {
		super();
		this.createTime = createTime;
		this.marketSid = marketSid;
		this.rate = rate;
		this.sellerComment = sellerComment;
		this.sid = sid;
		this.title = title;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getMarketSid() {
		return marketSid;
	}

	public void setMarketSid(String marketSid) {
		this.marketSid = marketSid;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getSellerComment() {
		return sellerComment;
	}

	public void setSellerComment(String sellerComment) {
		this.sellerComment = sellerComment;
	}

	public int getSid() {
		return sid;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Lists all six fields in declaration order; a null field appears as the text "null" because
	 * of string concatenation.
	 */
	@Override
	public String toString() {
		return "CommentsModels [createTime=" + createTime + ", marketSid="
				+ marketSid + ", rate=" + rate + ", sellerComment="
				+ sellerComment + ", sid=" + sid + ", title=" + title + "]";
	}
}
