/*
 * Shows a paged, pull-to-refresh list of comments for one market, fetched by POST from the comment
 * query endpoint. Pulling down calls refresh, which goes back to page 1, and reaching the end
 * calls loadMore, which moves to the next page. Both record the kind of request in action and then
 * go through doHttp. The shared response handler reads action to decide whether to clear the
 * lists, add a footer or stop load-more. It then appends the raw comments to allList, and getData
 * turns each one into a row map for the adapter. initData must run before afterViews, because
 * afterViews hands the adapter to the list.
 */
package com.pingan.daijia4customer.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.android.common.logging.Log;
import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.adapter.ListViewAdapter;
import com.pingan.daijia4customer.bean.StopComment;
import com.pingan.daijia4customer.bean.request.StopCommentRequest;
import com.pingan.daijia4customer.bean.response.StopCommentResponse;
import com.pingan.daijia4customer.constant.Constant;
import com.pingan.daijia4customer.helper.OkHttpHelper;
import com.pingan.daijia4customer.ui.find.FindStopCommentDetailActivity;
import com.pingan.daijia4customer.util.ToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

/**
 * @Description :评论Fragment
 * @FileName : FindComment_FirstFragment.java
 */
public class FindComment_FirstFragment extends Fragment {

	ZrcListView listView;
	private ListViewAdapter adapter;
	private OkHttpHelper<StopCommentResponse> httpHelper;
	/**
	 * Each instance keeps the "sid" read in onCreate; all its requests use it as the market id.
	 */
	private String sid;
	/**
	 * One row map per comment, with keys ItemOne, ItemTwo, ItemThree and star; cleared on refresh
	 * and appended to on load more.
	 */
	private List<Map<String, Object>> data;
	/**
	 * 1-based page last requested; loadMore increments it before sending, and the failure paths
	 * decrement it so the next attempt asks for the same page again.
	 */
	private int pageNo;
	private int pageSize;
	/**
	 * Set to 55 by refresh and 66 by loadMore; the response handler and getData branch on the
	 * latest value.
	 */
	private int action;
	/**
	 * Created once, on the first refresh that returns a full page, so a short list never gets a
	 * load-more footer.
	 */
	private SimpleFooter footer;
	/**
	 * Raw comments in the same order as the rows in data, so a clicked position finds its
	 * StopComment.
	 */
	private List<StopComment> allList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageNo = 1;
		pageSize = 10;
		Bundle args = getArguments();
		if (args != null) {
			sid = args.getString("sid");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_find_tab, container, false);
		initData();
		afterViews(contentView);
		return contentView;
	}

	public void afterViews(View v) {
		listView = (ZrcListView) v.findViewById(R.id.zlv_comment);
		listView.setAdapter(adapter);
		// A row opens its comment in full.
		listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
			@Override
			public void onItemClick(ZrcListView parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), FindStopCommentDetailActivity.class);
				// position indexes allList, which lines up with the rows because onSuccess and
				// getData append to both lists in the same order.
				intent.putExtra("StopComment", allList.get(position));
				startActivity(intent);
			}
		});
		SimpleHeader header = new SimpleHeader(getActivity().getApplicationContext());
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		listView.setHeadable(header);
		listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {

			@Override
			public void onStart() {
				refresh();

			}
		});
		listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {

			@Override
			public void onStart() {
				loadMore();
			}
		});
		// Fires the refresh listener on first display, so page 1 loads without the user pulling.
		listView.refresh();

	}

	/**
	 * 刷新
	 */
	private void refresh() {
		pageNo = 1;
		pageSize = 10;
		action = 55;
		doHttp(pageNo, pageSize, sid);

	}

	/**
	 * 加载更多
	 */
	private void loadMore() {
		// After page 1 this requests page 2; if the request fails, the handler rolls pageNo back
		// to 1.
		pageNo++;
		pageSize = 10;
		action = 66;
		doHttp(pageNo, pageSize, sid);

	}

	// 初始化数据
	public void initData() {
		data = new ArrayList<Map<String, Object>>();
		allList = new ArrayList<StopComment>();
		adapter = new ListViewAdapter(getActivity().getApplicationContext(),
				data, R.layout.item_comment_tab1,
				new int[] { R.id.tv_phone, R.id.tv_time, R.id.tv_info });
	}

	// 进行网络请求
	public void doHttp(int pageNo, int pageSize, String marketSid) {
		StopCommentRequest request = new StopCommentRequest();
		request.setPageNo(pageNo);
		request.setPageSize(pageSize);
		request.setMarketSid(marketSid);
		// A new helper is made for each request and kept so onDetach can cancel the latest one.
		httpHelper = new OkHttpHelper<StopCommentResponse>(getActivity(),
				Constant.queryStopComment, null, mhttpHandler);
		httpHelper.sendPost(request, StopCommentResponse.class);
	}

	@SuppressWarnings("unchecked")
	public void getData(List<StopComment> list, int action) {
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				StopComment info = list.get(i);

				// 隐藏用户号码中间四位
				SpannableStringBuilder temp = new SpannableStringBuilder(
						info.getAppUser());
				if (temp != null) {
					// Overwrites characters 3 to 6 with four asterisks, e.g. 12345678901 becomes
					// 123****8901.
					temp.replace(3, 7, "****");
				}
				Object user = temp == null ? info.getAppUser() : temp;
				map.put("ItemOne", user);
				map.put("star", info.getRate());
				String createTime = info.getCreateTime();
				// Shows the creation time without its last two characters.
				String creatTimeS = createTime.substring(0,
						createTime.length() - 2);
				map.put("ItemTwo", creatTimeS);
				map.put("ItemThree", info.getSellerComment());
				data.add(map);
				if (info.getRate() != null) {
					// Global row index from the page: page 2 with pageSize 10 and i = 3 gives row
					// 13; the rate string must parse as a float or NumberFormatException is
					// thrown.
					adapter.setRatingBarRating(
							((pageNo - 1) * pageSize) + i,
							Float.parseFloat(info.getRate()), false);
				}

			}

			adapter.notifyDataSetChanged();

			if (action == 55) {
				// 刷新
				listView.setRefreshSuccess();
				// A successful refresh turns load-more back on, since an earlier empty page may
				// have stopped it.
				listView.startLoadMore();
			} else if (action == 66) {
				// 加载更多
				listView.setLoadMoreSuccess();
			}
		} else {
			// No rows: end the refresh spinner and turn load-more off.
			ToastUtils.showToast("暂时没有更多数据！");
			listView.setRefreshSuccess();
			listView.stopLoadMore();
		}
	}

	// 网络回调
	private OkHttpHelper.HttpResponseHandler<StopCommentResponse> mhttpHandler = new OkHttpHelper.HttpResponseHandler<StopCommentResponse>() {

		@SuppressWarnings("rawtypes")
		@Override
		public void onSuccess(StopCommentResponse result) {
			if (result != null) {
				// Only resCode "0" is treated as success; any other code just ends the spinner.
				if (result.getResCode().equals("0")) {
					List<StopComment> list = result.getPage().getList();

					if (action == 55) {
						// More than 9 items means a full page at pageSize 10, so more pages may
						// follow.
						if (list.size() > 9) {
							if (footer == null) {
								footer = new SimpleFooter(getActivity());
								footer.setCircleColor(0xff33bbee);
								listView.setFootable(footer);
							}
						}
						// Clearing both lists before the append makes a refresh replace the old
						// rows instead of adding to them.
						data.clear();
						allList.clear();

					} else if (action == 66) {
						// A short page on load more is the last one, so load-more is stopped; its
						// rows are still appended below.
						if (list.size() <= 9) {
							listView.stopLoadMore();
						}
					}
					allList.addAll(list);

					getData(list, action);

				} else {
					if (action == 55) {
						// 刷新
						listView.setRefreshSuccess();
					} else if (action == 66) {
						// 加载更多
						pageNo--;
						listView.setLoadMoreSuccess();
					}

				}
			} else {
				if (action == 55) {
					// 刷新
					listView.setRefreshSuccess();

				} else if (action == 66) {
					// 加载更多
					pageNo--;
					listView.setLoadMoreSuccess();
				}

			}

		}

		@Override
		public void onFailure() {
			if (action == 55) {
				// 刷新
				listView.setRefreshSuccess();
			} else if (action == 66) {
				// 加载更多
				pageNo--;
				listView.setLoadMoreSuccess();
				listView.stopLoadMore();
			}

			// Skips the toast once the fragment is no longer attached to an activity.
			if (getActivity() != null) {
				ToastUtils.showToast("加载数据失败，请重试。");
			}
		}
	};

	/**
	 * Parses "yyyy-MM-dd HH:mm:ss" and returns null if the text does not match; the result is
	 * logged either way.
	 */
	public static Date StrToDate(String str) {

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = format.parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Log.e("aaaaa::", "" + date);
		return date;
	}

	/**
	 * 解析时间并打印年月日
	 */
	@SuppressLint("SimpleDateFormat")
	private void getAcceptTime(String createTime) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date date = format.parse(createTime);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			
			Log.e("日期分割：", "|年：" + year + "|月：" + month + "|日：" + day);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cancels the last request started through doHttp and drops the helper.
		if (httpHelper != null) {
			httpHelper.cancel();
			httpHelper = null;
		}
	}

}
