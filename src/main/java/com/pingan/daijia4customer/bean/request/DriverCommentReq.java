/*
 * Carries a customer's rating of a driver's order and extends BaseParam, so an instance goes to
 * and from JSON through fastjson with toJson and fromJson. Every property is a plain field with a
 * getter and a setter and no checks.
 */
package com.pingan.daijia4customer.bean.request;

public class DriverCommentReq extends BaseParam {

	/**
	 * 司机订单
	 */
	private String ordCode;
	/**评价时间*/
	private String evalTime;
	/**评价星级 */
	private float evalStar;
	/**评价图片*/
	private String url;
	/**评价内容*/
	private String evalContent;
	/**评价标签*/
	private String evalOption;
	/**司机代码*/
	private String driverCode;
	/**客户代码*/
	private String userCode;
	//设备类型
	private int deviceType;
	//创建时间
	private String createDate;

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getDriverCode() {
		return driverCode;
	}

	public void setDriverCode(String driverCode) {
		this.driverCode = driverCode;
	}

	public String getOrdCode() {
		return ordCode;
	}

	public void setOrdCode(String ordCode) {
		this.ordCode = ordCode;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * The star rating is a float, so half stars such as 4.5 keep their fraction; unset, it reads
	 * 0.0.
	 */
	public float getEvalStar() {
		return evalStar;
	}

	public void setEvalStar(float evalStar) {
		this.evalStar = evalStar;
	}

	public String getEvalOption() {
		return evalOption;
	}

	public void setEvalOption(String evalOption) {
		this.evalOption = evalOption;
	}

	public String getEvalContent() {
		return evalContent;
	}

	public void setEvalContent(String evalContent) {
		this.evalContent = evalContent;
	}

	/**
	 * evalTime and createDate are kept as strings with no format check.
	 */
	public String getEvalTime() {
		return evalTime;
	}

	public void setEvalTime(String evalTime) {
		this.evalTime = evalTime;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	/**
	 * deviceType is an int and reads 0 until setDeviceType is called, while the string fields stay
	 * null.
	 */
	public int getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}
}
