/*
 * A response that holds one order detail in epo, alongside whatever BaseResponse carries.
 */
package com.pingan.daijia4customer.bean.order;

import com.pingan.daijia4customer.bean.response.BaseResponse;

/**
 * 商务代驾订单详情
 */
public class BusinessOrderRes extends BaseResponse {
	private OrderBean epo;

	public OrderBean getEpo() {
		return epo;
	}

	public void setEpo(OrderBean epo) {
		this.epo = epo;
	}
}
