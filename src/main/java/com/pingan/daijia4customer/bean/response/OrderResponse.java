/*
 * Adds one OrderBean to BaseResponse's int resCode and resMsg; order stays null until set.
 */
package com.pingan.daijia4customer.bean.response;

import com.pingan.daijia4customer.bean.order.OrderBean;

/**
 * 生活代驾订单详情
 */
public class OrderResponse extends BaseResponse {
	private OrderBean order;

	public OrderBean getOrder() {
		return order;
	}

	public void setOrder(OrderBean order) {
		this.order = order;
	}
}
