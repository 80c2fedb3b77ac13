/*
 * A response that holds a list of orders; the list is null until it is set, so check it before
 * iterating.
 */
package com.pingan.daijia4customer.bean.order;

import com.pingan.daijia4customer.bean.response.BaseResponse;
import java.util.List;

/**
 * 生活代驾订单列表
 */
public class OrderlistResponse extends BaseResponse {
	private List<OrderBean> orderList;

	public List<OrderBean> getOrderList() {
		return orderList;
	}

	public void setOrderList(List<OrderBean> orderList) {
		this.orderList = orderList;
	}
}
