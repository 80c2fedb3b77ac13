/*
 * Paged, pull-to-refresh list of the user's collected items, each opening FindCommentActivity when
 * tapped. refresh and loadMore set two shared fields, pageIndex and action (55 for refresh, 66 for
 * load-more), then call doHttp, which posts a CollectRequest with page size 10, the login value
 * and the current location to Constant.collect. The single response handler reads action to decide
 * whether to replace or append rows in data, which the adapter renders, and which list indicator
 * to end. mEmptyLayout switches the list area between loading, empty, error and the list itself.
 */
package com.pingan.daijia4customer.ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.kanak.emptylayout.EmptyLayout;
import com.pingan.daijia4customer.App;
import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.adapter.ListViewAdapter;
import com.pingan.daijia4customer.bean.FoodList;
import com.pingan.daijia4customer.bean.request.CollectRequest;
import com.pingan.daijia4customer.bean.response.MarketListResponse;
import com.pingan.daijia4customer.constant.Constant;
import com.pingan.daijia4customer.helper.OkHttpHelper;
import com.pingan.daijia4customer.ui.base.BaseAct;
import com.pingan.daijia4customer.util.NetworkUtil;
import com.pingan.daijia4customer.util.SpfsUtil;
import com.pingan.daijia4customer.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

public class FindCollectActivity extends BaseAct
		implements ZrcListView.OnItemClickListener {

	// 55 = 刷新, 66 = 加载更多
	private int action;
	private EmptyLayout mEmptyLayout;
	private ZrcListView listview;

	/**
	 * Rows for the adapter: each map holds the FoodList under "foodList" plus its title and
	 * address under "ItemOne" and "ItemTwo".
	 */
	private List<HashMap<String, Object>> data;
	private ListViewAdapter adapter;

	private int pageIndex;
	/**
	 * Created once, the first time a returned page is full; stays null while every page has fewer
	 * than ten items.
	 */
	private SimpleFooter footer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_collect);
		data = new ArrayList<HashMap<String, Object>>();
		adapter = new ListViewAdapter(FindCollectActivity.this, data,
				R.layout.item_find_collect, new int[] { R.id.TextOne, R.id.TextTwo });
		initViews();

	}

	void initViews() {
		setTitle("收藏夹");
		hideRight();
		listview = (ZrcListView) findViewById(R.id.listview);
		listview.setAdapter(adapter);
		mEmptyLayout = new EmptyLayout(this, listview);
		mEmptyLayout.setErrorButtonClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ToastUtils.showToast("加载数据失败，请重试。");
				refresh();
			}
		});
		onShowLoading();
		SimpleHeader header = new SimpleHeader(getApplicationContext());
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		listview.setHeadable(header);

		listview.setOnRefreshStartListener(new ZrcListView.OnStartListener() {

			@Override
			public void onStart() {
				refresh();
			}
		});

		listview.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {

			@Override
			public void onStart() {
				loadMore();
			}
		});

		listview.setOnItemClickListener(this);
		refresh();
	}

	private void doHttp() {
		boolean state = NetworkUtil.isNetworkAvailable(getApplicationContext());
		if (!state) {
			// No network goes through onFailure so it gets the same handling as a failed request,
			// including the page rollback during load-more.
			mHttpResponseHandler.onFailure();
		} else if (App.myLatLng == null) {
			ToastUtils.showToast("正在获取您的位置，请稍等");
			mHttpResponseHandler.onFailure();
		} else {
			// Page size is fixed at 10, which is why the handler treats more than 9 items as a
			// full page.
			CollectRequest request = new CollectRequest(String.valueOf(10),
					String.valueOf(pageIndex), SpfsUtil.loadLogin(),
					String.valueOf(App.myLatLng.latitude),
					String.valueOf(App.myLatLng.longitude));
			OkHttpHelper<MarketListResponse> httpHelper = new OkHttpHelper<MarketListResponse>(getApplicationContext(),
					Constant.collect, null, mHttpResponseHandler);
			httpHelper.sendPost(request, MarketListResponse.class);
		}
	}

	private OkHttpHelper.HttpResponseHandler<MarketListResponse> mHttpResponseHandler = new OkHttpHelper.HttpResponseHandler<MarketListResponse>() {
		@Override
		public void onSuccess(MarketListResponse result) {
			// Refresh empties the list before adding the new page so page 1 replaces old rows;
			// load-more keeps them and appends.
			if (action == 55) {
				data.clear();
			}
			List<FoodList> list = result.getPage().getList();
			if (list != null && !(list == null || list.isEmpty())) {
				// A page of 10 items is full, so the footer is attached and loading continues;
				// with 7 items neither happens.
				if (list.size() > 9 && footer == null) {
					footer = new SimpleFooter(getApplicationContext());
					footer.setCircleColor(0xff33bbee);
					listview.setFootable(footer);
				}
				if (list.size() > 9) {
					listview.startLoadMore();
				}
				// bind2List only appends to data; the adapter is notified in onFinish and
				// onNothing.
				bind2List(list);
			} else {
				onNothing();
			}
		}

		@Override
		public void onNothing() {
			if (action == 55) {
				data.clear();
				adapter.notifyDataSetChanged();
				ToastUtils.showToast("暂时没有数据");
				listview.setRefreshSuccess();
				onShowEmpty();
			} else if (action == 66) {
				listview.setLoadMoreSuccess();
				listview.stopLoadMore();
				ToastUtils.showToast("暂时没有更多数据！");
			}
		}

		@Override
		public void onFinish() {
			if (action == 55) {
				adapter.notifyDataSetChanged();
				listview.setRefreshSuccess();
			} else if (action == 66) {
				adapter.notifyDataSetChanged();
				listview.setLoadMoreSuccess();
			}
			onShowList();
		}

		@Override
		public void onFailure() {
			if (action == 55) {
				listview.setRefreshFail();
				onShowError();
			} else if (action == 66) {
				// Undoes loadMore's increment: if the request for page 3 fails, pageIndex returns
				// to 2 so the next load-more asks for page 3 again.
				pageIndex--;
				listview.setLoadMoreSuccess();
				ToastUtils.showToast("加载数据失败，请重试。");
			}
		}
	};

	private void bind2List(List<FoodList> result) {
		for (int i = 0; i < result.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("foodList", result.get(i));
			map.put("ItemOne", result.get(i).getTitile());
			map.put("ItemTwo", result.get(i).getAddress());
			data.add(map);
		}
	}

	private void refresh() {
		// Pages are 1-based; refresh always restarts at page 1.
		pageIndex = 1;
		action = 55;
		doHttp();
	}

	private void loadMore() {
		// The page number advances before the request is sent; onFailure rolls it back if the
		// request fails.
		pageIndex++;
		action = 66;
		doHttp();
	}

	public void onShowEmpty() {
		data.clear();
		adapter.notifyDataSetChanged();
		mEmptyLayout.showEmpty();
	}

	public void onShowLoading() {
		mEmptyLayout.showLoading();
	}

	public void onShowError() {
		data.clear();
		adapter.notifyDataSetChanged();
		mEmptyLayout.showError();
	}

	public void onShowList() {
		if (listview != null && action == 55) {
			// Re-setting the adapter here runs after every successful refresh, not after load-more.
			listview.setAdapter(adapter);
		}
	}

	@Override
	public void onItemClick(ZrcListView parent, View view, int position, long id) {
		Intent intent = new Intent(FindCollectActivity.this,
				FindCommentActivity.class);
		Bundle bundle = new Bundle();
		// The cast item is passed with putSerializable, so FoodList must be Serializable for this
		// to compile.
		bundle.putSerializable("foodList", (FoodList)data.get(position).get("foodList"));
		intent.putExtras(bundle);
		startActivity(intent);
	}

}
