/*
 * Holds one page of StopComment results together with a page total and a message count. It is
 * filled either field by field or all at once through the three-argument constructor.
 */
package com.pingan.daijia4customer.bean;

import java.util.List;

public class StopCommentList {
	private int pageSum;
	private List<StopComment> list;
	private int msgCount;
	public StopCommentList(){}
	public List<StopComment> getList() {
		return list;
	}
	public void setList(List<StopComment> list) {
		this.list = list;
	}
	/**
	 * The parameter order is list, then page total, then message count.
	 */
	public StopCommentList(List<StopComment> list, int pagesum,int msgCount) {
		super();
		this.list = list;
		this.pageSum = pagesum;
		this.msgCount = msgCount;
	}
	/**
	 * The accessors are named Pagesum while the field is pageSum, so bean-style introspection sees
	 * the property as pagesum.
	 */
	public int getPagesum() {
		return pageSum;
	}
	public void setPagesum(int pagesum) {
		this.pageSum = pagesum;
	}
	public int getMsgCount() {
		return msgCount;
	}
	public void setMsgCount(int msgCount) {
		this.msgCount = msgCount;
	}
	@Override
	public String toString() {
		return "StopCommentList [list=" + list + ", Pagesum=" + pageSum
				+ ", msgCount=" + msgCount + "]";
	}
	
	
}
