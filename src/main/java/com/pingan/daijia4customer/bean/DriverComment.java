package com.pingan.daijia4customer.bean;

/**
 * 司机评价
 */
public class DriverComment {
	private float evalStar;
	private String content;
	private String evalTime;

	public DriverComment(float evalStar, String content, String evalTime) {
		this.evalStar = evalStar;
		this.content = content;
		this.evalTime = evalTime;
	}

	public float getEvalStar() {
		return evalStar;
	}

	public void setEvalStar(float evalStar) {
		this.evalStar = evalStar;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getEvalTime() {
		return evalTime;
	}

	public void setEvalTime(String evalTime) {
		this.evalTime = evalTime;
	}
}
