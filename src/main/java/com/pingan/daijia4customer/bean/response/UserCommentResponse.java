/*
 * Wraps one UserCommentInfo page, with no result code of its own.
 */
package com.pingan.daijia4customer.bean.response;

import com.pingan.daijia4customer.bean.UserCommentInfo;

/**
 * 我的评价列表
 */
public class UserCommentResponse {
	private UserCommentInfo page;

	public UserCommentInfo getPage() {
		return page;
	}

	public void setPage(UserCommentInfo page) {
		this.page = page;
	}
}
