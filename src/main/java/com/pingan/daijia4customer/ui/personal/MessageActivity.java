/*
 * Shows the user's messages in a pull-to-refresh list and fetches pages through PersonalPresenter.
 * When a row is tapped, it opens a screen chosen by that message's type. refresh and loadMore set
 * the shared pageIndex and action fields before calling doHttp. The presenter then reports back
 * through onSuccess, onNothing, onFailure and onFinish, which read action to decide whether rows
 * are replaced or appended and which list state to end. bind2List turns each Message into a map of
 * row fields added to data, the same list the adapter was built on, so data is changed first and
 * notifyDataSetChanged follows. Opening the screen also clears the new-message flag in both the
 * presenter and OtherInfoUtil.
 */
package com.pingan.daijia4customer.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.adapter.ListViewAdapter;
import com.pingan.daijia4customer.bean.Message;
import com.pingan.daijia4customer.bean.response.MessageResponse;
import com.pingan.daijia4customer.common.Constants;
import com.pingan.daijia4customer.dialog.LoadingDialog;
import com.pingan.daijia4customer.presenter.PersonalPresenter;
import com.pingan.daijia4customer.ui.AgreementActivity;
import com.pingan.daijia4customer.ui.LoginActivity;
import com.pingan.daijia4customer.ui.base.BaseAct;
import com.pingan.daijia4customer.ui.feedback.FeedBackActivity;
import com.pingan.daijia4customer.ui.impl.personal.IMessageView;
import com.pingan.daijia4customer.ui.order.OrderListActivity;
import com.pingan.daijia4customer.util.DateTimeUtil;
import com.pingan.daijia4customer.util.OtherInfoUtil;
import com.pingan.daijia4customer.util.StringUtils;
import com.pingan.daijia4customer.util.UserInfoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

public class MessageActivity extends BaseAct implements IMessageView, ZrcListView.OnItemClickListener {

	ZrcListView listView;

	private RelativeLayout mRlNoOrder;

	private ListViewAdapter adapter;

	private PersonalPresenter<MessageResponse> personalPresenter;

	private List<Map<String, Object>> data;

	/**
	 * Offset sent with each request: 0 on refresh, raised by 20 on each load-more and lowered by
	 * 20 when that load-more fails. For example, refresh sends 0, loadMore sends 20, a failure
	 * sets it back to 0, and the next loadMore sends 20 again.
	 */
	private int pageIndex;

	/**
	 * Maps a message type key to its row icon. onCreate fills keys "1" to "9"; only "1" and "2"
	 * get their own icons and the rest share one.
	 */
	private HashMap<String, Integer> mapStr = new HashMap<String, Integer>();

	private LoadingDialog loadingDialog;
	private int action;	//记录列表刷新和加载更多操作，55刷新，66加载更多

	/**
	 * Created at most once, in onSuccess, the first time data holds more than nine rows; load-more
	 * is only wired up from then on.
	 */
	private SimpleFooter footer;	//尾部加载更多条目

	private static final int MESSAGE_TYPE_COUPON = 1;
	private static final int MESSAGE_TYPE_FEEDBACK = 2;
	private static final int MESSAGE_TYPE_ORDER = 3;
	private static final int MESSAGE_TYPE_H5 = 4;
	private static final int MESSAGE_TYPE_SYSTEM = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_message);
		pageIndex = 0;
		personalPresenter = new PersonalPresenter<MessageResponse>(getApplicationContext(), this);
		personalPresenter.saveHasNewMessage(false); //调用将小红点去掉
		OtherInfoUtil.getInstance().setHasNew(false);
		data = new ArrayList<Map<String, Object>>();
		// Each row binds three text views, and the adapter reads the same data list that bind2List
		// fills, so new rows show only after notifyDataSetChanged.
		adapter = new ListViewAdapter(getApplicationContext(), data, R.layout.item_personal_message2,
				new int[] { R.id.TextOne, R.id.TextTwo, R.id.TextThree });
		/* 1代驾券，2，反馈 3，我的订单，4,H5网页页面，5,系统消息 */
		mapStr.put("1", R.drawable.xiaoxi_body_icon_djq);
		mapStr.put("2", R.drawable.xiaoxi_body_icon_fk);
		mapStr.put("3", R.drawable.xiaoxi_body_icon_xtxx);
		mapStr.put("4", R.drawable.xiaoxi_body_icon_xtxx);
		mapStr.put("5", R.drawable.xiaoxi_body_icon_xtxx);
		mapStr.put("6", R.drawable.xiaoxi_body_icon_xtxx);
		mapStr.put("7", R.drawable.xiaoxi_body_icon_xtxx);
		mapStr.put("8", R.drawable.xiaoxi_body_icon_xtxx);
		mapStr.put("9", R.drawable.xiaoxi_body_icon_xtxx);
		afterViews();
	}

	void afterViews() {
		listView = (ZrcListView) findViewById(R.id.listview);
		mRlNoOrder = (RelativeLayout) findViewById(R.id.rl_no_order);
		setTitle("消息");
		hideRight();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		// The dialog stays up until a response callback dismisses it and sets it back to null.
		onShowLoading();

		SimpleHeader header = new SimpleHeader(this);
		header.setTextColor(0xff0066aa);
		header.setCircleColor(0xff33bbee);
		listView.setHeadable(header);

		// Pulling down always restarts from offset 0; the refresh call below loads the first page
		// without a pull.
		listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				refresh();
			}
		});

		refresh();
	}

	/**
	 * Empty body, so the texts passed in by onNothing and onFailure produce no visible output.
	 */
	@Override
	public void showToast(String msg) {
	}

	public void onShowEmpty() {
		data.clear();
		adapter.notifyDataSetChanged();
		listView.setVisibility(View.GONE);
		mRlNoOrder.setVisibility(View.VISIBLE);

	}

	public void onShowLoading() {
		loadingDialog = new LoadingDialog(this, R.style.loading_dialog, "请求中...");
		loadingDialog.show();
	}

	public void onShowError() {
		data.clear();
		adapter.notifyDataSetChanged();
		listView.setVisibility(View.GONE);
		mRlNoOrder.setVisibility(View.VISIBLE);
	}

	public void onShowList() {
		if (listView != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onSuccess(MessageResponse response) {

		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		// A refresh replaces all rows; a load-more keeps them and appends the new page.
		if (action == Constants.ACTION_REFRESH) {
			data.clear();
		}
		List<Message> list = response.getMsgList();
		// A null or empty page goes to onNothing, which shows the empty view for a refresh and
		// ends the loading state for a load-more.
		if (list == null || (list != null && list.isEmpty())) {
			onNothing();
		} else {
			bind2List(list);
			// More than nine rows, for example a first page of 10, installs the footer and its
			// load-more listener. The null check keeps this to once per activity.
			if (data.size() > 9 && null == footer) {
				footer = new SimpleFooter(getApplicationContext());
				footer.setCircleColor(0xff33bbee);
				listView.setFootable(footer);
				listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
					@Override
					public void onStart() {
						loadMore();
					}
				});
			}
		}
	}

	@Override
	public void onNothing() {
		if (action == Constants.ACTION_REFRESH) {
			data.clear();
			adapter.notifyDataSetChanged();
			onShowEmpty();
			showToast("暂时没有数据！");
			listView.setRefreshSuccess();
		} else if (action == Constants.ACTION_LOADMORE) {
			listView.setLoadMoreSuccess();
			listView.stopLoadMore();
			showToast("没有更多数据了！");
		}

	}

	@Override
	public void onFinish() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		if (action == Constants.ACTION_REFRESH) {
			adapter.notifyDataSetChanged();
			listView.setRefreshSuccess();
			// Load-more is started only with more than nine rows, the same threshold used to
			// install the footer in onSuccess.
			if (data.size() > 9) {
				listView.startLoadMore();
			}
		} else if (action == Constants.ACTION_LOADMORE) {
			adapter.notifyDataSetChanged();
			listView.setLoadMoreSuccess();
		}
		// Refreshes the rows on the list view after each completed request.
		onShowList();
	}

	@Override
	public void onFailure() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		if (action == Constants.ACTION_REFRESH) {
			listView.setRefreshFail();
			onShowError();
		} else if (action == Constants.ACTION_LOADMORE) {
			// Undoes the increment made in loadMore so the next attempt requests the same offset
			// again.
			pageIndex = pageIndex - 20;
			listView.setLoadMoreSuccess();
			showToast("加载数据失败，请重试。");
		}
	}

	/**
	 * Appends only and never clears; the caller decides beforehand whether data was emptied.
	 */
	@Override
	public void bind2List(List<Message> results) {
		/* 绑定消息到Item */
		for (int i = 0; i < results.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("type", results.get(i).getMsgType()); //消息类型
			map.put("url", results.get(i).getMsgUrl());	//消息对应链接
			map.put("ItemOne", results.get(i).getMsgTitle());	//标题
			map.put("ItemTwo", DateTimeUtil.str2str(results.get(i).getCreateTime(), DateTimeUtil.dateTimeCHAFormat));	//创建时间
			map.put("ItemThree", results.get(i).getMsgContent());	//消息内容
			// A type value that is not one of mapStr's nine keys puts a null icon in the row.
			map.put("ItemImage", mapStr.get(results.get(i).getMsgType()));	//消息标示图标，跟类型挂钩
			data.add(map);
		}
	}

	@Override
	public void showError() {
		onShowError();
	}

	@Override
	protected void onDestroy() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		super.onDestroy();
		// The pending request is cancelled and the presenter reference dropped as the activity
		// goes away.
		if (this.personalPresenter != null) {
			this.personalPresenter.cancelRequest();
			this.personalPresenter = null;
		}
	}

	@Override
	public void toOtherView(String[] keys, Object[] extras, Class<?> clz) {
		Intent intent = new Intent(this, clz);
		// Extras are copied only when both arrays are given. The loop runs over keys, so extras
		// needs at least keys.length entries, and values that are not Integer, String or Boolean
		// are skipped.
		if (keys != null && extras != null) {
			for (int i = 0; i < keys.length; i++) {
				if (extras[i] instanceof Integer) {
					intent.putExtra(keys[i], Integer.parseInt(extras[i].toString()));
				} else if (extras[i] instanceof String) {
					intent.putExtra(keys[i], extras[i].toString());
				} else if (extras[i] instanceof Boolean) {
					intent.putExtra(keys[i], Boolean.parseBoolean(extras[i].toString()));
				}
			}
		}
		startActivity(intent);
	}

	@Override
	public void refresh() {
		pageIndex = 0;
		action = Constants.ACTION_REFRESH;
		doHttp();
	}

	@Override
	public void loadMore() {
		pageIndex = pageIndex + 20;
		action = Constants.ACTION_LOADMORE;
		doHttp();
	}

	private void doHttp() {
		personalPresenter.getMessageList(pageIndex, MessageResponse.class);
	}

	@Override
	public void onItemClick(ZrcListView parent, View view, int pos, long id) {
		// The type stored by bind2List is parsed from its string form, so it must be decimal
		// integer text or Integer.valueOf throws.
		int type = Integer.valueOf(data.get(pos).get("type").toString());
		switch (type) {
		case MESSAGE_TYPE_COUPON:
			// Coupon and feedback messages need a logged-in user; a blank login value sends the
			// user to LoginActivity instead.
			if (StringUtils.isBlank(UserInfoUtil.getInstance().getLogin())) {
				startActivity(new Intent(MessageActivity.this, LoginActivity.class));
			} else {
				// Opens MyAccountActivity on page 1, which that screen reads from the tabIndex
				// extra.
				toOtherView(new String[] { "tabIndex" }, new Integer[] { 1 }, MyAccountActivity.class);
			}
			break;

		case MESSAGE_TYPE_FEEDBACK:
			if (StringUtils.isBlank(UserInfoUtil.getInstance().getLogin())) {
				startActivity(new Intent(MessageActivity.this, LoginActivity.class));
			} else {
				toOtherView(null, null, FeedBackActivity.class);
			}
			break;

		case MESSAGE_TYPE_ORDER:
			toOtherView(null, null, OrderListActivity.class);
			break;

		case MESSAGE_TYPE_H5:
			// The H5 page receives the row's title and the url that bind2List stored in the row
			// map.
			toOtherView(new String[] { "title", "contantUrl" },
					new String[] { data.get(pos).get("ItemOne").toString(), data.get(pos).get("url").toString() },
					AgreementActivity.class);
			break;

		// System messages (type 5) and any other type value end up here.
		default:
			toOtherView(null, null, SystemMessageActivity.class);
			break;
		}
	}
}
