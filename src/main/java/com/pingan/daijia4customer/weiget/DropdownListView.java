package com.pingan.daijia4customer.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉加载的列表：顶部有一个头部视图（所以行的位置从 1 开始），在顶部下拉超过头部高度后松开即回调
 * OnRefreshListenerHeader.onRefresh，调用 onRefreshCompleteHeader 收起头部。
 */
public class DropdownListView extends ListView {

	public interface OnRefreshListenerHeader {
		void onRefresh();
	}

	private TextView header;
	private int headerHeight;
	private float downY = -1;
	private boolean refreshing;
	private OnRefreshListenerHeader listener;

	public DropdownListView(Context context) {
		this(context, null);
	}

	public DropdownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		header.setPadding(0, pad, 0, pad);
		header.setText("下拉加载更多");
		header.measure(0, 0);
		headerHeight = header.getMeasuredHeight();
		setHeaderTop(-headerHeight);
		addHeaderView(header, null, false);
	}

	public void setOnRefreshListenerHead(OnRefreshListenerHeader listener) {
		this.listener = listener;
	}

	public void onRefreshCompleteHeader() {
		refreshing = false;
		header.setText("下拉加载更多");
		setHeaderTop(-headerHeight);
	}

	private void setHeaderTop(int top) {
		// The lowest top padding leaves the header zero pixels high.
		int bottom = header.getPaddingBottom();
		header.setPadding(0, Math.max(top, bottom - headerHeight), 0, bottom);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (downY < 0) {
				downY = ev.getY();
			}
			float pull = (ev.getY() - downY) / 2;
			if (!refreshing && getFirstVisiblePosition() == 0 && pull > 0) {
				setHeaderTop((int) pull - headerHeight);
				header.setText(pull > headerHeight ? "松开加载更多" : "下拉加载更多");
			}
			break;
		default:
			if (!refreshing && downY >= 0 && getFirstVisiblePosition() == 0 && (ev.getY() - downY) / 2 > headerHeight
					&& listener != null) {
				refreshing = true;
				header.setText("正在加载...");
				setHeaderTop(header.getPaddingBottom());
				listener.onRefresh();
			} else if (!refreshing) {
				setHeaderTop(-headerHeight);
			}
			downY = -1;
			break;
		}
		return super.onTouchEvent(ev);
	}
}
