/*
 * Carries one page of CommentsModels together with the message count and the total page count. It
 * has the same shape as StopCommentList but a different element type and a different constructor
 * order.
 */
package com.pingan.daijia4customer.bean;

import java.util.List;

public class UserCommentInfo {
	private List<CommentsModels> list;
	private int msgCount;
	private int pageSum;

	public UserCommentInfo() {
	}

	/**
	 * msgCount comes before pageSum here, the reverse of StopCommentList; swapping the two int
	 * arguments compiles silently and mixes up the totals.
	 */
	public UserCommentInfo(List<CommentsModels> list, int msgCount, int pageSum) {
		this.list = list;
		this.msgCount = msgCount;
		this.pageSum = pageSum;
	}

	public List<CommentsModels> getList() {
		return list;
	}

	public void setList(List<CommentsModels> list) {
		this.list = list;
	}

	public int getMsgCount() {
		return msgCount;
	}

	public void setMsgCount(int msgCount) {
		this.msgCount = msgCount;
	}

	/**
	 * Unlike StopCommentList, the getter name matches the field, so bean-style introspection sees
	 * the property as pageSum.
	 */
	public int getPageSum() {
		return pageSum;
	}

	public void setPageSum(int pageSum) {
		this.pageSum = pageSum;
	}

	@Override
	public String toString() {
		return "UserCommentInfo [list=" + list + ", msgCount=" + msgCount
				+ ", pageSum=" + pageSum + "]";
	}

}
