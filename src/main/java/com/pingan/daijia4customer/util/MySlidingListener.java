/*
 * Turns a fling into a left or right callback when the finger moved far enough and more sideways
 * than vertically. Other flings return false, leaving them unconsumed.
 */
package com.pingan.daijia4customer.util;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 横向滑动手势：手指向左滑为onSlidingLeft，向右滑为onSlidingRight
 */
public class MySlidingListener extends GestureDetector.SimpleOnGestureListener {

	private static final int MIN_DISTANCE = 100;

	public interface SlidingListener {
		void onSlidingLeft();

		void onSlidingRight();
	}

	private SlidingListener slidingListener;

	public void setSlidingListener(SlidingListener slidingListener) {
		this.slidingListener = slidingListener;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (slidingListener == null || e1 == null || e2 == null) {
			return false;
		}
		float dx = e2.getX() - e1.getX();
		// Example: dx -150 with dy 40 gives onSlidingLeft, while dx 80, or dx 120 with dy 130, is
		// ignored; MIN_DISTANCE is in raw pixels.
		if (Math.abs(dx) < MIN_DISTANCE || Math.abs(dx) < Math.abs(e2.getY() - e1.getY())) {
			return false;
		}
		if (dx < 0) {
			slidingListener.onSlidingLeft();
		} else {
			slidingListener.onSlidingRight();
		}
		return true;
	}
}
