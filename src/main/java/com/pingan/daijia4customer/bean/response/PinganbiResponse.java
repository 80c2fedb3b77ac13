/*
 * Balance-record reply that pairs an amount with its list of Pinganbi entries, on top of
 * BaseResponse, and is marked Serializable.
 */
package com.pingan.daijia4customer.bean.response;

import com.pingan.daijia4customer.bean.Pinganbi;

import java.io.Serializable;
import java.util.List;

public class PinganbiResponse extends BaseResponse implements Serializable{


	/**
	 * Fixed serialization version id; changing it makes instances serialized earlier fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = -7645853014846590950L;
	
	private double vtbAmount; // 可用余额
	private List<Pinganbi> vtbList; // 账户列表
	
	public PinganbiResponse(){
		
	}
	
	/**
	 * Stores the caller's list reference as given, so later changes to that list show through
	 * getVtbList.
	 */
	public PinganbiResponse(double vtbAmount,List<Pinganbi> vtbList){
		this.vtbAmount = vtbAmount;
		this.vtbList=vtbList;
	}


	public double getVtbAmount() {
		return vtbAmount;
	}



	public void setVtbAmount(double vtbAmount) {
		this.vtbAmount = vtbAmount;
	}



	public List<Pinganbi> getVtbList() {
		return vtbList;
	}



	public void setVtbList(List<Pinganbi> vtbList) {
		this.vtbList = vtbList;
	}



	@Override
	public String toString() {
		return "PinganbiResponse [vtbAmount=" + vtbAmount + ", vtbList="
				+ vtbList + "]";
	}

	
	
	
}
