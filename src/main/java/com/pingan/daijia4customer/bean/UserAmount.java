/*
 * Holds an account balance as a double, which defaults to 0.
 */
package com.pingan.daijia4customer.bean;

/**
 * 账户余额
 */
public class UserAmount {
	private double amount;

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}
}
