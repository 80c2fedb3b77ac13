/*
 * Forwards each click on this text span to the listener given at construction, which is called
 * without a null check.
 */
package com.pingan.daijia4customer.util;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 把点击交给一个OnClickListener的ClickableSpan
 */
public class Clickable extends ClickableSpan {

	private final View.OnClickListener mListener;

	public Clickable(View.OnClickListener l) {
		mListener = l;
	}

	@Override
	public void onClick(View v) {
		mListener.onClick(v);
	}
}
