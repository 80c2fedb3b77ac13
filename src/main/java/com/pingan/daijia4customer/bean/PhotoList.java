/*
 * Holds a list of Photo items together with an int msgCount and pageSum, filled by the
 * three-argument constructor or by setters.
 */
package com.pingan.daijia4customer.bean;

import java.util.List;

public class PhotoList {
	private List<Photo> list;
	private int msgCount;
	private int pageSum;

	public PhotoList() {
		super();
	}

	/**
	 * Keeps the given list reference itself, so later changes made through the caller's list are
	 * visible through getList.
	 */
	public PhotoList(List<Photo> list, int msgCount, int pageSum) {
		super();
		this.list = list;
		this.msgCount = msgCount;
		this.pageSum = pageSum;
	}

	public List<Photo> getList() {
		return list;
	}

	public void setList(List<Photo> list) {
		this.list = list;
	}

	public int getMsgCount() {
		return msgCount;
	}

	public void setMsgCount(int msgCount) {
		this.msgCount = msgCount;
	}

	public int getPageSum() {
		return pageSum;
	}

	public void setPageSum(int pageSum) {
		this.pageSum = pageSum;
	}

	@Override
	public String toString() {
		return "PhotoList [list=" + list + ", msgCount=" + msgCount
				+ ", pageSum=" + pageSum + "]";
	}
}
