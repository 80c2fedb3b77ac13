/*
 * Holds two no-op callbacks, OK and NO, which a subclass overrides to act on either choice.
 */
package com.pingan.daijia4customer.util;

public class DialogAction {
	public void OK(){};
	public void NO(){};
}
