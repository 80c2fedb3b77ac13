/*
 * Serializable holder of five string fields: goodMark, goodsName, goodsOnsale, goodsPrice and
 * goodsStock. Only the implicit no-argument constructor exists, so values arrive through setters.
 */
package com.pingan.daijia4customer.bean;

import java.io.Serializable;

public class GoodsModel implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * The fields have package-private access, so classes in the same package can read or write
	 * them directly and bypass the setters.
	 */
	String goodMark;
	String goodsName;
	String goodsOnsale;
	String goodsPrice;
	String goodsStock;
	
	public String getGoodMark() {
		return goodMark;
	}
	public void setGoodMark(String goodMark) {
		this.goodMark = goodMark;
	}
	public String getGoodsName() {
		return goodsName;
	}
	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}
	public String getGoodsOnsale() {
		return goodsOnsale;
	}
	public void setGoodsOnsale(String goodsOnsale) {
		this.goodsOnsale = goodsOnsale;
	}
	public String getGoodsPrice() {
		return goodsPrice;
	}
	public void setGoodsPrice(String goodsPrice) {
		this.goodsPrice = goodsPrice;
	}
	public String getGoodsStock() {
		return goodsStock;
	}
	public void setGoodsStock(String goodsStock) {
		this.goodsStock = goodsStock;
	}
	
	/**
	 * Prints all five fields; price and stock appear exactly as the stored strings, with no number
	 * formatting.
	 */
	@Override
	public String toString() {
		return "GoodsModel [goodMark=" + goodMark + ", goodsName=" + goodsName
				+ ", goodsOnsale=" + goodsOnsale + ", goodsPrice=" + goodsPrice
				+ ", goodsStock=" + goodsStock + "]";
	}
	
}
