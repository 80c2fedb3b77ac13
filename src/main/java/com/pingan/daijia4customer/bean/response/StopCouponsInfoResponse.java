/*
 * Holds a String resCode and resMsg plus a list of StopCouponsInfo entries; being Serializable
 * lets it travel in an Intent or Bundle.
 */
package com.pingan.daijia4customer.bean.response;

import com.pingan.daijia4customer.bean.StopCouponsInfo;
import java.io.Serializable;
import java.util.List;

/**
 * 门店优惠列表
 */
public class StopCouponsInfoResponse implements Serializable {
	private String resCode;
	private String resMsg;
	/**
	 * Java serialization of this object succeeds only if each StopCouponsInfo in the list is
	 * serializable too.
	 */
	private List<StopCouponsInfo> listgGoodsOnsaleModels;

	public String getResCode() {
		return resCode;
	}

	public void setResCode(String resCode) {
		this.resCode = resCode;
	}

	public String getResMsg() {
		return resMsg;
	}

	public void setResMsg(String resMsg) {
		this.resMsg = resMsg;
	}

	public List<StopCouponsInfo> getListgGoodsOnsaleModels() {
		return listgGoodsOnsaleModels;
	}

	public void setListgGoodsOnsaleModels(List<StopCouponsInfo> listgGoodsOnsaleModels) {
		this.listgGoodsOnsaleModels = listgGoodsOnsaleModels;
	}
}
