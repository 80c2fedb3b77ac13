/*
 * Holds one invoice request record: amount limit, type, remark, title, delivery contact, payment
 * method, user mobile, request state, and creation and modification time strings. Each field has a
 * plain getter and setter, and no toString override exists, so printing an instance shows only the
 * class name and hash.
 */
package com.pingan.daijia4customer.bean.invoice;

/**
 * 
 * 发票的信息
 * 
 */
public class InvoiceBean {
	//客户流水号
	private int sid;
	//开票限额
	private double paQuota;
	//开票类型
	private String paType;
	//备注
	private String paRemark;
	//发票抬头
	private String paRise;
	//发票寄送地址
	private String paReceivAddress;
	//发票领取人姓名
	private String paReceivName;
	//发票领取人电话
	private String paReceivMobile;
	//付费方式
	private String paPayType;
	//用户手机号
	private String paUmobile;
	//申请状态
	private String paState;
	//创建时间
	private String createTime;
	//修改时间
	private String modifyTime;

	/**
	 * sid is a primitive int, so a record that was never filled reports 0 rather than null.
	 */
	public int getSid() {
		return sid;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	/**
	 * paQuota is a primitive double that defaults to 0.0. Binary floating point may not hold
	 * decimal amounts exactly; for example, 0.1 + 0.2 evaluates to 0.30000000000000004.
	 */
	public double getPaQuota() {
		return paQuota;
	}

	public void setPaQuota(double paQuota) {
		this.paQuota = paQuota;
	}

	public String getPaType() {
		return paType;
	}

	public void setPaType(String paType) {
		this.paType = paType;
	}

	public String getPaRemark() {
		return paRemark;
	}

	public void setPaRemark(String paRemark) {
		this.paRemark = paRemark;
	}

	public String getPaRise() {
		return paRise;
	}

	public void setPaRise(String paRise) {
		this.paRise = paRise;
	}

	public String getPaReceivAddress() {
		return paReceivAddress;
	}

	public void setPaReceivAddress(String paReceivAddress) {
		this.paReceivAddress = paReceivAddress;
	}

	public String getPaReceivName() {
		return paReceivName;
	}

	public void setPaReceivName(String paReceivName) {
		this.paReceivName = paReceivName;
	}

	public String getPaReceivMobile() {
		return paReceivMobile;
	}

	public void setPaReceivMobile(String paReceivMobile) {
		this.paReceivMobile = paReceivMobile;
	}

	public String getPaPayType() {
		return paPayType;
	}

	public void setPaPayType(String paPayType) {
		this.paPayType = paPayType;
	}

	public String getPaUmobile() {
		return paUmobile;
	}

	public void setPaUmobile(String paUmobile) {
		this.paUmobile = paUmobile;
	}

	/**
	 * paState is free text; this class enforces no set of allowed states.
	 */
	public String getPaState() {
		return paState;
	}

	public void setPaState(String paState) {
		this.paState = paState;
	}

	/**
	 * Timestamps are plain strings that are never filled in automatically, and setting modifyTime
	 * does not touch createTime.
	 */
	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	

	public String getModifyTime() {
		return modifyTime;
	}

	public void setModifyTime(String modifyTime) {
		this.modifyTime = modifyTime;
	}

}
