/*
 * Balance reply that adds one UserAmount to the inherited BaseResponse fields, set and read
 * through plain accessors.
 */
package com.pingan.daijia4customer.bean.response;

import com.pingan.daijia4customer.bean.UserAmount;

public class YueResponse extends BaseResponse{

	private UserAmount userAmount;

	public UserAmount getUserAmount() {
		return userAmount;
	}

	public void setUserAmount(UserAmount userAmount) {
		this.userAmount = userAmount;
	}

	
}
