/*
 * Holds one driver review: a float star score, the review text and a time string;
 * DriverCommentAdapter shows the score on a five-star bar.
 */
package com.pingan.daijia4customer.bean;

/**
 * 司机评价
 */
public class DriverComment {
	/**
	 * A float, so a fractional score such as 4.5 is kept as it is.
	 */
	private float evalStar;
	private String evalContent;
	private String evalTime;

	public DriverComment(float evalStar, String evalContent, String evalTime) {
		this.evalStar = evalStar;
		this.evalContent = evalContent;
		this.evalTime = evalTime;
	}

	public float getEvalStar() {
		return evalStar;
	}

	public void setEvalStar(float evalStar) {
		this.evalStar = evalStar;
	}

	public String getEvalContent() {
		return evalContent;
	}

	public void setEvalContent(String evalContent) {
		this.evalContent = evalContent;
	}

	public String getEvalTime() {
		return evalTime;
	}

	public void setEvalTime(String evalTime) {
		this.evalTime = evalTime;
	}
}
