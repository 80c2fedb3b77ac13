/*
 * Adds pull-to-refresh at the top and load-more at the bottom by wiring a PullHeader and a text
 * footer into the list. onTouchEvent passes every touch to the header, which decides when a
 * release starts a refresh. Both a footer tap and stopping at the last row go through
 * startLoadMore. The loading flag and the header's busy state keep the two from overlapping. The
 * caller ends each one with stopRefresh or stopLoadMore.
 */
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

	private final PullHeader header;
	private final TextView footer;
	private boolean pullRefresh = true;
	/**
	 * Load-more starts off; setPullLoadEnable(true) shows the footer and allows it.
	 */
	private boolean pullLoad;
	private boolean loading;
	private IXListViewListener listener;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		header = new PullHeader(context, "下拉刷新", "松开刷新", "正在刷新...");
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
		// Clears any load in progress so the re-enabled footer can start again.
		loading = false;
		footer.setText("查看更多");
		footer.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void stopRefresh() {
		header.done();
	}

	public void stopLoadMore() {
		loading = false;
		footer.setText("查看更多");
	}

	private void startLoadMore() {
		if (pullLoad && !loading && !header.isBusy() && listener != null) {
			loading = true;
			footer.setText("正在加载...");
			listener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A refresh may start only while no load is running and a listener is set, so listener is
		// non-null when onRefresh runs.
		if (header.onListTouch(ev, pullRefresh && getFirstVisiblePosition() == 0, !loading && listener != null)) {
			listener.onRefresh();
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the header and the footer, even while the footer is GONE. For example,
		// 10 rows give a count of 12, and the last position checked is 11.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
