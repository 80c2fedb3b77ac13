package com.pingan.daijia4customer.view;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * XListView 与 DropdownListView 的下拉头部：平时收起；列表在顶部被下拉时随之展开，超过自身高度后松开即开始刷新，
 * 直到 done() 收起。
 */
public class PullHeader extends TextView {

	private final String idleText;
	private final String releaseText;
	private final String busyText;
	private final int headerHeight;
	private float downY = -1;
	private boolean busy;

	public PullHeader(Context context, String idleText, String releaseText, String busyText) {
		super(context);
		this.idleText = idleText;
		this.releaseText = releaseText;
		this.busyText = busyText;
		setGravity(Gravity.CENTER);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		setPadding(0, pad, 0, pad);
		setText(idleText);
		measure(0, 0);
		headerHeight = getMeasuredHeight();
		setHeaderTop(-headerHeight);
	}

	public boolean isBusy() {
		return busy;
	}

	/** Ends the refresh and folds the header away. */
	public void done() {
		busy = false;
		setText(idleText);
		setHeaderTop(-headerHeight);
	}

	/**
	 * Follows one touch event of the list. atTop: the list shows its first row and may be pulled;
	 * canStart: a refresh may start now. Returns true when this release started the refresh.
	 */
	public boolean onListTouch(MotionEvent ev, boolean atTop, boolean canStart) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			return false;
		case MotionEvent.ACTION_MOVE:
			if (downY < 0) {
				downY = ev.getY();
			}
			float pull = (ev.getY() - downY) / 2;
			if (!busy && atTop && pull > 0) {
				setHeaderTop((int) pull - headerHeight);
				setText(pull > headerHeight ? releaseText : idleText);
			}
			return false;
		default:
			boolean start = !busy && canStart && downY >= 0 && atTop && (ev.getY() - downY) / 2 > headerHeight;
			if (start) {
				busy = true;
				setText(busyText);
				setHeaderTop(getPaddingBottom());
			} else if (!busy) {
				setHeaderTop(-headerHeight);
			}
			downY = -1;
			return start;
		}
	}

	private void setHeaderTop(int top) {
		// The lowest top padding leaves the header zero pixels high.
		int bottom = getPaddingBottom();
		setPadding(0, Math.max(top, bottom - headerHeight), 0, bottom);
	}
}
