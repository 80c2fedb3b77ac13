/*
 * Shows the logged-in user's coupons page by page in a pull-to-refresh ZrcListView, fetched by
 * OkHttpHelper POSTs to Constant.queryCoupon. refresh and loadMore set pageIndex and the shared
 * action field, then call doHttp, which cancels any request still pending and sends a new one. The
 * response handler reads action to choose between replacing and appending data and to decide which
 * list state to end. A response filter sorts replies by resCode: 0 is success, -1 or unparsable
 * JSON is failure, and any other code means nothing. Refresh runs on onStart, on pull-down and
 * when the tab becomes visible; load-more is wired up only after the list holds more than nine
 * items.
 */
package com.pingan.daijia4customer.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.adapter.DaijiaquanAdapter;
import com.pingan.daijia4customer.bean.request.DaijiaquanRequest;
import com.pingan.daijia4customer.bean.response.DaijiaquanResponse;
import com.pingan.daijia4customer.constant.Constant;
import com.pingan.daijia4customer.dialog.LoadingDialog;
import com.pingan.daijia4customer.helper.OkHttpHelper;
import com.pingan.daijia4customer.helper.OkHttpHelper.HttpResponseFilter;
import com.pingan.daijia4customer.helper.OkHttpHelper.HttpResponseHandler;
import com.pingan.daijia4customer.ui.base.BaseFragement;
import com.pingan.daijia4customer.util.ToastUtils;
import com.pingan.daijia4customer.util.UserInfoUtil;
import com.pingan.util.NetworkUtil;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;
import zrc.widget.ZrcListView.OnStartListener;

public class MyAccount_Tab_DaijiaquanFragment extends BaseFragement {

	/**
	 * The two action codes only need to differ from each other.
	 */
	private static final int REFRESH = 55;
	private static final int LOADMORE = 66;

	private ZrcListView listView;
	private DaijiaquanAdapter adapter;
	/**
	 * Zero-based page number: refresh resets it to 0, loadMore increments it, and a failed
	 * load-more steps it back.
	 */
	private int pageIndex;

	private SimpleFooter footer;

	/**
	 * Which kind of request is in flight; doHttp cancels the earlier request, so the handler only
	 * ever sees the latest action.
	 */
	private int action;
	LoadingDialog loadingDialog;
	private OkHttpHelper<DaijiaquanResponse> httpHelper;

	@Override
	public int getLayoutId() {
		return R.layout.activity_myaccount_tab_daijiaquan;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		listView = (ZrcListView) view.findViewById(R.id.listview);
		listView.setEmptyView(view.findViewById(R.id.empty_view));
		pageIndex = 0;
		adapter = new DaijiaquanAdapter(getActivity().getApplicationContext());

		afterViews();
	}

	private void afterViews() {
		listView.setAdapter(adapter);

		SimpleHeader header = new SimpleHeader(getActivity()
				.getApplicationContext());
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		listView.setHeadable(header);

		listView.setOnRefreshStartListener(new OnStartListener() {
			@Override
			public void onStart() {
				refresh();
			}
		});
	}

	@Override
	public void onStart() {
		/**
		 * onStart 刷新1次
		 */
		refresh();
		super.onStart();
	}

	/**
	 * 
	 * tab显示时 刷新1次
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// setUserVisibleHint can be called before the fragment is attached, when getActivity()
		// would still be null.
		if (isVisibleToUser && isAdded()) {
			onShowLoading();
			refresh();
		}
	}

	private void onShowEmpty() {
		adapter.clear();
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	public void onShowLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		// Any older dialog is dismissed before its reference is replaced, so repeated tab switches
		// do not stack dialogs.
		loadingDialog = new LoadingDialog(getActivity(), R.style.loading_dialog,
				"正在加载");
		loadingDialog.show();
	}

	private void onShowError() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		adapter.clear();
	}

	public void onShowList() {
		if (listView != null) {
			adapter.notifyDataSetChanged();
		}
	}

	private HttpResponseHandler<DaijiaquanResponse> mHttpResponseHandler = new HttpResponseHandler<DaijiaquanResponse>() {

		@Override
		public void onSuccess(DaijiaquanResponse t) {

			// Only a null list counts as empty; an empty non-null list still goes through setData
			// or addData.
			if (t.getUserCouponList() == null) {

				onShowEmpty();

			} else {

				if (action == REFRESH) {

					adapter.setData(t.getUserCouponList());
				} else {
					adapter.addData(t.getUserCouponList());
				}

				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}

				// Ten or more items means at least one full page; the footer == null check makes
				// footer and listener setup run once.
				if (adapter.getCount() > 9 && footer == null) {
					footer = new SimpleFooter(getActivity()
							.getApplicationContext());
					footer.setCircleColor(0xff33bbee);

					// add footer
					listView.setFootable(footer);
					listView.setOnLoadMoreStartListener(new OnStartListener() {
						@Override
						public void onStart() {

							loadMore();

						}
					});
				}
				// Each full page turns load-more on again, also after a refresh that follows "no more data".
				if (adapter.getCount() > 9) {
					listView.startLoadMore();
				}
			}

		}

		@Override
		public void onNothing() {
			// After a refresh finds nothing, the list is cleared; after a load-more finds nothing,
			// items are kept and load-more is switched off.
			if (action == REFRESH) {
				listView.setRefreshSuccess();
				onShowEmpty();
			} else if (action == LOADMORE) {
				listView.setLoadMoreSuccess();
				listView.stopLoadMore();
				// no more data
				ToastUtils.showToast("暂时没有更多数据！");
			}

		}

		@Override
		public void onFinish() {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}

			// Ends whichever pull state this request started.
			if (action == REFRESH) {
				adapter.notifyDataSetChanged();
				listView.setRefreshSuccess();
			} else if (action == LOADMORE) {
				adapter.notifyDataSetChanged();
				listView.setLoadMoreSuccess();
			}
			
			onShowList();// 刷新列表
		}

		@Override
		public void onFailure() {
			if (action == REFRESH) {
				listView.setRefreshFail();
				onShowError();
			} else if (action == LOADMORE) {
				listView.setLoadMoreSuccess();
				// Example: loadMore moved pageIndex from 2 to 3 and page 3 failed; it goes back to
				// 2, so the next loadMore asks for page 3 again.
				pageIndex--;
				// fail get data
				ToastUtils.showToast("加载数据失败，请重试。");
			}

		}

	};

	private void refresh() {
		pageIndex = 0;
		action = REFRESH;
		doHttp();
	}

	private void loadMore() {
		pageIndex++;
		action = LOADMORE;
		doHttp();
	}

	private void doHttp() {

		boolean state = NetworkUtil.isNetworkAvailable(getActivity()
				.getApplicationContext());

		// Without a network no request is sent and the list is cleared for both actions, but only
		// a refresh has its pull state marked failed.
		if (!state) {
			if (action == REFRESH) {
				listView.setRefreshFail();
			}
			onShowError();
		} else {
			// 网络可用
			String userID = UserInfoUtil.getInstance().getLogin();
			DaijiaquanRequest request = new DaijiaquanRequest(userID, "0",
					userID, pageIndex);
			// Cancelling stops a late reply for an older page from reaching the shared handler
			// under the new action.
			if (httpHelper != null) {
				httpHelper.cancel();
			}
			httpHelper = new OkHttpHelper<DaijiaquanResponse>(getActivity()
					.getApplicationContext(), Constant.queryCoupon, null,
					mHttpResponseHandler);
			httpHelper.setHttpResponseFilter(new HttpResponseFilter() {

				@Override
				public boolean onSuccessFilter(String json) {

					boolean flag = false;
					// Each filter parses the JSON on its own; a parse exception is swallowed and
					// the default flag is kept.
					try {
						DaijiaquanResponse result = JSONObject.parseObject(
								json, DaijiaquanResponse.class);
						if (result.getResCode() == 0) {
							flag = true;
						}
					} catch (Exception e) {
					}
					return flag;
				}

				@Override
				public boolean onNothingFilter(String json) {
					boolean flag = false;
					try {
						DaijiaquanResponse result = JSONObject.parseObject(
								json, DaijiaquanResponse.class);
						// With resCode 5 this returns true while the other two filters return
						// false, so the reply takes the nothing path.
						if (result.getResCode() != 0
								&& result.getResCode() != -1) {
							flag = true;
						}
					} catch (Exception e) {
					}
					return flag;
				}

				@Override
				public boolean onFailureFilter(String json) {
					// Starts as true, so unparsable JSON counts as a failure.
					boolean flag = true;
					try {
						DaijiaquanResponse result = JSONObject.parseObject(
								json, DaijiaquanResponse.class);
						if (result.getResCode() != -1) {
							flag = false;
						}
					} catch (Exception e) {
					}
					return flag;
				}
			});
			httpHelper.sendPost(request, DaijiaquanResponse.class);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Detaching cancels the pending request so its handler cannot touch the list afterwards;
		// nulling it lets the next doHttp build a new helper.
		if (httpHelper != null) {
			httpHelper.cancel();
			httpHelper = null;
		}
	}

	@Override
	public void onDestroy() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		super.onDestroy();
	}
}
