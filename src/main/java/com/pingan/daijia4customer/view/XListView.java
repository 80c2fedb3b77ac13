package com.pingan.daijia4customer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的列表。顶部一个刷新头部（所以行的位置从 1 开始）：在顶部下拉超过头部高度后松开回调
 * onRefresh；底部加载栏在滑到底或点击时回调 onLoadMore。stopRefresh / stopLoadMore 结束各自状态。
 */
public class XListView extends PLA_AdapterView<ListAdapter> implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private final TextView header;
	private final TextView footer;
	private int headerHeight;
	private float downY = -1;
	private boolean pullRefresh = true;
	private boolean pullLoad;
	private boolean refreshing;
	private boolean loading;
	private IXListViewListener listener;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setPadding(0, pad, 0, pad);
		header.setText("下拉刷新");
		header.measure(0, 0);
		headerHeight = header.getMeasuredHeight();
		setHeaderTop(-headerHeight);
		addHeaderView(header, null, false);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setPadding(0, pad, 0, pad);
		footer.setText("查看更多");
		footer.setVisibility(View.GONE);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
		setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefresh = enable;
		if (!enable) {
			stopRefresh();
		}
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoad = enable;
		loading = false;
		footer.setText("查看更多");
		footer.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void stopRefresh() {
		refreshing = false;
		header.setText("下拉刷新");
		setHeaderTop(-headerHeight);
	}

	public void stopLoadMore() {
		loading = false;
		footer.setText("查看更多");
	}

	private void startLoadMore() {
		if (pullLoad && !loading && !refreshing && listener != null) {
			loading = true;
			footer.setText("正在加载...");
			listener.onLoadMore();
		}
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
			if (pullRefresh && !refreshing && getFirstVisiblePosition() == 0 && pull > 0) {
				setHeaderTop((int) pull - headerHeight);
				header.setText(pull > headerHeight ? "松开刷新" : "下拉刷新");
			}
			break;
		default:
			if (pullRefresh && !refreshing && !loading && downY >= 0 && getFirstVisiblePosition() == 0
					&& (ev.getY() - downY) / 2 > headerHeight && listener != null) {
				refreshing = true;
				header.setText("正在刷新...");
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

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
