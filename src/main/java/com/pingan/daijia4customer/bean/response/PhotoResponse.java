/*
 * Wraps one PhotoList page, with no result code of its own.
 */
package com.pingan.daijia4customer.bean.response;

import com.pingan.daijia4customer.bean.PhotoList;

/**
 * 门店图片列表
 */
public class PhotoResponse {
	private PhotoList page;

	public PhotoList getPage() {
		return page;
	}

	public void setPage(PhotoList page) {
		this.page = page;
	}
}
