/*
 * Repeats a callback on the main thread every period until stopped, using one Handler and one
 * self-reposting Runnable. Calling start again drops the pending run and restarts the count with
 * the new period.
 */
package com.pingan.daijia4customer.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 在主线程上按周期重复回调，直到stop()
 */
public class MyTimer {

	public interface Listener {
		void onTimer(MyTimer timer);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Listener listener;
	private long period;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			// 先排下一次，回调中的stop()/start()可取消或重排
			handler.postDelayed(this, period);
			listener.onTimer(MyTimer.this);
		}
	};

	public MyTimer(Listener listener) {
		this.listener = listener;
	}

	/** 每periodMs毫秒回调一次，第一次在periodMs之后 */
	public void start(long periodMs) {
		handler.removeCallbacks(tick);
		period = periodMs;
		handler.postDelayed(tick, periodMs);
	}

	public void stop() {
		handler.removeCallbacks(tick);
	}
}
