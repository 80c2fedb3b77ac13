/*
 * Shows the customer's coin balance and transaction history in a pull-to-refresh list.
 * onViewCreated finds the views, builds an adapter over the shared data list, sets up the error
 * view and pull header, then calls refresh(). refresh() sets action and posts a request through
 * OkHttpHelper; mHttpResponseHandler then sets the balance text and either fills rows through
 * bind2List or switches to the empty or error view. The action field links each request to how its
 * callbacks behave. onDetach cancels the current request and onDestroy dismisses a loading dialog
 * that is still open.
 */
package com.pingan.daijia4customer.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kanak.emptylayout.EmptyLayout;
import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.adapter.ListViewAdapter;
import com.pingan.daijia4customer.bean.Pinganbi;
import com.pingan.daijia4customer.bean.request.PinganbiRequest;
import com.pingan.daijia4customer.bean.response.PinganbiResponse;
import com.pingan.daijia4customer.common.Configs;
import com.pingan.daijia4customer.dialog.LoadingDialog;
import com.pingan.daijia4customer.helper.OkHttpHelper;
import com.pingan.daijia4customer.ui.base.BaseFragement;
import com.pingan.daijia4customer.util.NetworkUtil;
import com.pingan.daijia4customer.util.SpfsUtil;
import com.pingan.daijia4customer.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

public class MyAccount_Tab_PinganbiFragment extends BaseFragement
{

	/**
	 * Backing rows for the adapter, each map keyed ItemOne to ItemFour; the adapter gets this same
	 * list, so clearing or adding rows and then calling notifyDataSetChanged updates what is
	 * shown.
	 */
	private List<Map<String, Object>> data;
	private ListViewAdapter adapter;
	/**
	 * Written by refresh() before each request and read by every callback to pick its branch, 55
	 * for refresh and 66 for load more as the callback comments mark.
	 */
	private int action;
	ZrcListView listView;
	LinearLayout layout_title;
	TextView tvMyCount;
	/**
	 * Replaced on each doHttp call; only the latest helper is kept, for onDetach to cancel.
	 */
	private OkHttpHelper<PinganbiResponse> httpHelper;
	private EmptyLayout mEmptyLayout; // 加载数据布局
	private LoadingDialog loadingDialog;
	private LinearLayout llNone;

	// View 绘制之后
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		initView(view);
	}

	@Override
	public int getLayoutId()
	{
		return R.layout.activity_myaccount_tab_pinganbi;
	}

	private void initView(View view)
	{
		listView = (ZrcListView) view.findViewById(R.id.listview);
		layout_title = (LinearLayout) view.findViewById(R.id.layout_title);
		tvMyCount = (TextView) view.findViewById(R.id.tv_mycount);
		llNone = (LinearLayout) view.findViewById(R.id.ll_none);
		data = new ArrayList<Map<String, Object>>();
		adapter = new ListViewAdapter(getActivity()
				.getApplicationContext(), data, R.layout.item_personal_pinganbi);
		afterViews();
	}

	void afterViews()
	{

		// Placeholder balance until a response sets the amount or the balance string resource.
		tvMyCount.setText("?");
		listView.setAdapter(adapter);
		// Wraps the list so onShowError can show an error state whose button retries through
		// refresh().
		mEmptyLayout = new EmptyLayout(getActivity(), listView);
		mEmptyLayout.setErrorButtonClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ToastUtils.showToast("加载数据失败，请重试。");
				refresh();
			}
		});
		onShowLoading();
		SimpleHeader header = new SimpleHeader(getActivity().getApplicationContext());
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		listView.setHeadable(header);
		listView.setOnRefreshStartListener(new ZrcListView.OnStartListener()
		{
			@Override
			public void onStart()
			{
				refresh();
			}
		});
		// Initial load; pulling the list down later runs the same refresh().
		refresh();
	}

	private void onShowEmpty()
	{
		data.clear();
		adapter.notifyDataSetChanged();
		listView.setVisibility(View.GONE); // 隐藏列表
		llNone.setVisibility(View.VISIBLE); // 显示无数据提示
	}

	private void onShowLoading()
	{
		loadingDialog = new LoadingDialog(getActivity(), R.style.loading_dialog, "正在加载");
		loadingDialog.show();
	}

	private void onShowError()
	{
		data.clear();
		adapter.notifyDataSetChanged();
		mEmptyLayout.showError();
	}

	private void onShowList()
	{
		if (listView != null)
		{
			listView.setAdapter(adapter);
		}
	}

	/*
	 * 刷新数据
	 */
	private void refresh()
	{
		action = 55;
		doHttp();
	}

	/*
	 * 发送http请求
	 */
	private void doHttp()
	{
		// When offline no request is sent: the dialog is dismissed, the pull indicator is marked
		// failed, rows are cleared, the error view is shown and the balance falls back to the
		// string resource.
		boolean state = NetworkUtil.isNetworkAvailable(getActivity()
				.getApplicationContext());
		if (!state)
		{
			if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
			listView.setRefreshFail();
			onShowError();
			tvMyCount.setText(R.string.tvw_text_money);
			return;
		}
		String custCode = SpfsUtil.loadLogin();
		// The saved login code is passed as both the first and third argument, with "0" between
		// them.
		PinganbiRequest request = new PinganbiRequest(custCode, "0", custCode);
		httpHelper = new OkHttpHelper<PinganbiResponse>(getActivity().getApplicationContext(), Configs.URL_PINGANBI, null, mHttpResponseHandler);
		// Only onNothingFilter can return true, and only when the trimmed body equals this literal
		// character for character, so a change in field order, spacing or number format such as 0
		// instead of 0.0 no longer matches.
		httpHelper.setHttpResponseFilter(new OkHttpHelper.HttpResponseFilter() {
			@Override
			public boolean onSuccessFilter(String response)
			{
				return false;
			}

			@Override
			public boolean onNothingFilter(String response)
			{
				return response.trim().equals("{\"resCode\":\"0\",\"resMsg\":\"处理成功\",\"vtbAmount\":0.0}".trim());
			}

			@Override
			public boolean onFailureFilter(String response)
			{
				return false;
			}
		});
		httpHelper.sendPost(request, PinganbiResponse.class);
	}

	private OkHttpHelper.HttpResponseHandler<PinganbiResponse> mHttpResponseHandler = new OkHttpHelper.HttpResponseHandler<PinganbiResponse>()
	{
		@Override
		public void onSuccess(PinganbiResponse result)
		{
			tvMyCount.setText(R.string.tvw_text_money);
			if (action == 55)
			{
				data.clear();
			}
			// The cast drops the fraction toward zero, so 12.9 shows as 12.
			int amount = (int)result.getVtbAmount();
			tvMyCount.setText(String.valueOf(amount));
			// A null list goes to onNothing, which clears the rows and shows the empty view;
			// otherwise the records are appended as rows and the title row is made visible.
			if (result.getVtbList() == null) onNothing();
			else
			{
				bind2List(result.getVtbList());
				layout_title.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onNothing()
		{
			if (action == 55)// 刷新
			{
				data.clear();
				adapter.notifyDataSetChanged();
				listView.setRefreshSuccess();
				tvMyCount.setText(R.string.tvw_text_money);
				// Hides the list and shows the llNone placeholder.
				onShowEmpty();
			}
			else if (action == 66)// 加载更多
			{
				listView.setLoadMoreSuccess();
				listView.stopLoadMore(); // 取消LoadMore功能
				ToastUtils.showToast("暂时没有更多数据！");
			}
			// Ends through onFinish, which dismisses the dialog and notifies the adapter.
			onFinish();
		}

		@Override
		public void onFinish()
		{
			if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
			if (action == 55)// 刷新结束
			{
				adapter.notifyDataSetChanged();
				listView.setRefreshSuccess();
			}
			else if (action == 66)// 加载更多结束
			{
				adapter.notifyDataSetChanged();
				listView.setLoadMoreSuccess();
			}
			onShowList();
		}

		@Override
		public void onFailure()
		{
			// The balance falls back to the string resource; on refresh the rows are also cleared
			// and the error view is shown.
			tvMyCount.setText(R.string.tvw_text_money);
			if (action == 55) // 下拉刷新失败
			{
				listView.setRefreshFail();
				onShowError();
				ToastUtils.showToast("获取当前账户平安币失败");
			}
			else if (action == 66) // 滚动到底部加载更多，刷新失败
			{
				listView.setLoadMoreSuccess();
				ToastUtils.showToast("加载数据失败，请重试。");
			}
		}
	};

	/*
	 * 绑定数据
	 */
	private void bind2List(List<Pinganbi> results)
	{
		// Builds one row per record: a label from optType (0 recharge, 1 payment by mode 0, 1 or
		// 2, 2 use), the create date, the current coin count and a signed amount. A type or mode
		// with no match leaves status null, which the string concatenation turns into "null".
		// Example: optType "2" with amount 15.7 gives "- 15"; optType "1" with a null amount gives
		// "+ 0".
		for (int i = 0; i < results.size(); i++)
		{
			Map<String, Object> map = new HashMap<String, Object>();
			String status = null;
			if (results.get(i).getOptType().equals("0"))
			{
				status = "账户充值";
			}
			else if (results.get(i).getOptType().equals("1"))
			{
				if (results.get(i).getOptMode().equals("0"))
				{
					status = "现金支付";
				}
				else if (results.get(i).getOptMode().equals("1"))
				{
					status = "在线支付";
				}
				else if (results.get(i).getOptMode().equals("2"))
				{
					status = "余额支付";
				}
			}
			else if (results.get(i).getOptType().equals("2"))
			{
				status = "使用";
			}
			if (results.get(i) != null)
			{
				// An exception, for example from a null current amount, is printed and the partly
				// filled map is still added.
				try
				{

					map.put("ItemOne", "" + status);
					map.put("ItemTwo", "" + results.get(i).getCreateDate());
					map.put("ItemThree", "当前平安币:" + results.get(i).getCurAmount()
							.intValue());

					if (results.get(i).getVtbAmount() == null
							|| results.get(i).getVtbAmount().doubleValue() == 0)
					{
						map.put("ItemFour", results.get(i).getOptType().equals("2") ? "- 0" : "+ 0");
					}
					else
					{
						map.put("ItemFour", (results.get(i).getOptType().equals("2") ? "- " + results.get(i)
										.getVtbAmount().intValue() : "+ " + results.get(i).getVtbAmount()
										.intValue()));
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				data.add(map);
			}
			// The colour index i is the record's position in results, so it matches the row
			// position only when data was empty before this call, which holds after onSuccess
			// clears it on refresh. Recharges get opaque green and all others opaque red.
			if (results.get(i).getOptType().equals("0"))
			{
				adapter.setItemTextViewTextColor(i, R.id.TextFour, 0xFF00FF00, false);
			}
			else
			{
				adapter.setItemTextViewTextColor(i, R.id.TextFour, 0xFFFF0000, false);
			}
		}
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		// Cancels the current request and drops the reference; the next doHttp creates a new
		// helper.
		if (httpHelper != null)
		{
			httpHelper.cancel();
			httpHelper = null;
		}
	}

	@Override
	public void onDestroy()
	{
		// Closes a loading dialog that is still showing before the fragment is torn down.
		if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
		super.onDestroy();
	}
}
