/*
 * A response that holds one reservation detail in epo, which stays null until it is set.
 */
package com.pingan.daijia4customer.bean.order;

import com.pingan.daijia4customer.bean.response.BaseResponse;

/**
 * 商务代驾预约订单详情
 */
public class ReserveOrderDetailRes extends BaseResponse {
	private ReserveOrderDetail epo;

	public ReserveOrderDetail getEpo() {
		return epo;
	}

	public void setEpo(ReserveOrderDetail epo) {
		this.epo = epo;
	}
}
