/*
 * Holds the list of charge records a query returns and adds it to the fields inherited from
 * BaseResponse.
 */
package com.pingan.daijia4customer.bean.response;

import com.pingan.daijia4customer.bean.ChargeRecord;

import java.util.List;

/**
 * 充值记录的Response.
 */
public class ChargeRecordResponse extends BaseResponse {

	private List<ChargeRecord> rechargeList;

	/**
	 * Returns the stored list itself, or null if it was never set.
	 */
	public List<ChargeRecord> getRechargeList() {
		return rechargeList;
	}

	public void setRechargeList(List<ChargeRecord> rechargeList) {
		this.rechargeList = rechargeList;
	}    

	@Override
	public String toString() {
		return "ChargeRecordResponse [rechargeList=" + rechargeList + "]";
	}

}
