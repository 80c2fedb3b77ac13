/*
 * Extracts resultStatus from a semicolon-separated reply; for "resultStatus={123};memo={}" the
 * value is "123", and it stays null when the input is null or lacks that item.
 */
package com.pingan.daijia4customer.pay.alipay;

/**
 * 支付宝返回串"resultStatus={..};memo={..};result={..}"中的结果码
 */
public class PayResult {

	private String resultStatus;

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		for (String item : rawResult.split(";")) {
			if (item.startsWith("resultStatus=")) {
				resultStatus = item.substring(item.indexOf("={") + 2, item.lastIndexOf("}"));
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
