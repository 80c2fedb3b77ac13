/*
 * Requests a page of notifications for a push target and passes the user id and device type up to
 * the BaseRequest constructor.
 */
package com.pingan.daijia4customer.bean.request;

/**
 * 通知消息的请求.
 */
public class MessageRequest extends BaseRequest {

	private String pushTargetCode;
	
	private int currentPage;

	public MessageRequest(String userId, String deviceType, String pushTargetCode, int currentPage) {
		super(userId, deviceType);
		this.pushTargetCode = pushTargetCode;
		this.currentPage = currentPage;
	}

	public String getPushTargetCode() {
		return pushTargetCode;
	}

	public void setPushTargetCode(String pushTargetCode) {
		this.pushTargetCode = pushTargetCode;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	@Override
	public String toString() {
		// Only this class's two fields are printed; the values handed to super are left out of
		// this string.
		return "MessageRequest [pushTargetCode=" + pushTargetCode + ", currentPage=" + currentPage + "]";
	}

}
