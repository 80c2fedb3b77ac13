/*
 * Handler that holds its target only through a weak reference, so queued messages do not keep it
 * alive.
 */
package com.pingan.util;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class WeakHandler<T> extends Handler {
	private final WeakReference<T> weakReference;

	public WeakHandler(T reference) {
		this.weakReference = new WeakReference<T>(reference);
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// The target is null once it has been collected, so implementations must check it.
		handleMessage(msg, this.weakReference.get());
	}

	public abstract void handleMessage(Message msg, T reference);
}
