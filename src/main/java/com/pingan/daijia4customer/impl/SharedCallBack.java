/*
 * Callback base class in which subclasses must implement success and failure, while the three
 * other hooks do nothing by default.
 */
package com.pingan.daijia4customer.impl;

/**
 * 调用第三方分享后的接口，监听三方应用回调
 * 
 */
public abstract class SharedCallBack {

	public abstract void onSuccess();

	public abstract void onFailure(String Msg);

	/**
	 * 分享开始之前的回调
	 */
	public void onSendSuccess() {

	}

	/**
	 * 取消分享之后的回调
	 */
	public void onCancel() {

	}

	public void onSendFailure() {

	}

}
