/*
 * Adds a pull-down header to a ListView by handing every touch to a PullHeader. When the header
 * reports that a release started its busy state, onRefresh is called, and onRefreshCompleteHeader
 * folds the header back. Unlike XListView there is no footer or enable switch, so pulling works
 * whenever the first row is visible and a listener is set.
 */
package com.pingan.daijia4customer.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.pingan.daijia4customer.view.PullHeader;

/**
 * 下拉加载的列表：顶部有一个头部视图（所以行的位置从 1 开始），在顶部下拉超过头部高度后松开即回调
 * OnRefreshListenerHeader.onRefresh，调用 onRefreshCompleteHeader 收起头部。
 */
public class DropdownListView extends ListView {

	public interface OnRefreshListenerHeader {
		void onRefresh();
	}

	private final PullHeader header;
	private OnRefreshListenerHeader listener;

	public DropdownListView(Context context) {
		this(context, null);
	}

	public DropdownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new PullHeader(context, "下拉加载更多", "松开加载更多", "正在加载...");
		addHeaderView(header, null, false);
	}

	public void setOnRefreshListenerHead(OnRefreshListenerHeader listener) {
		this.listener = listener;
	}

	public void onRefreshCompleteHeader() {
		header.done();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (header.onListTouch(ev, getFirstVisiblePosition() == 0, listener != null)) {
			listener.onRefresh();
		}
		return super.onTouchEvent(ev);
	}
}
