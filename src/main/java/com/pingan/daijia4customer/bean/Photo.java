/*
 * Holds one shop image record: its id, a numeric type, the image string and an attached
 * GoodsModel, and the whole record is serializable.
 */
package com.pingan.daijia4customer.bean;

import java.io.Serializable;

/**
 * 门店图片
 */
public class Photo implements Serializable {
	private int sid;
	private int photoType;
	private String photo;
	/**
	 * Serializing a Photo also serializes this object, so GoodsModel must be serializable too.
	 */
	private GoodsModel goodsModel;

	public int getSid() {
		return sid;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public int getPhotoType() {
		return photoType;
	}

	public void setPhotoType(int photoType) {
		this.photoType = photoType;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public GoodsModel getGoodsModel() {
		return goodsModel;
	}

	public void setGoodsModel(GoodsModel goodsModel) {
		this.goodsModel = goodsModel;
	}
}
