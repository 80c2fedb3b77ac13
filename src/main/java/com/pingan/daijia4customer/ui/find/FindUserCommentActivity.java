/*
 * Shows the signed-in user's own comments as a paged pull-to-refresh list, and opens a store's
 * detail screen when a row is tapped. Pull-down and the error button call refresh, which goes back
 * to page 1. Reaching the list end calls loadMore, which moves to the next page, and both go
 * through doHttp, which asks for 20 comments per page. The shared fields pageIndex and action
 * carry the page and the kind of load into mHttpResponseHandler, which decides whether to clear
 * the rows, how to end the list's refresh or load-more state, and when to show the empty or error
 * layout. Tapping a row posts that row's store id through doHttp1, and httpResponseHandler keeps
 * the returned store in foodList and hands it to FindCommentActivity.
 */
package com.pingan.daijia4customer.ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.kanak.emptylayout.EmptyLayout;
import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.adapter.ListViewAdapter;
import com.pingan.daijia4customer.bean.CommentsModels;
import com.pingan.daijia4customer.bean.FoodList;
import com.pingan.daijia4customer.bean.request.SidRequest;
import com.pingan.daijia4customer.bean.request.UserCommentRequest;
import com.pingan.daijia4customer.bean.response.MarketResponse;
import com.pingan.daijia4customer.bean.response.UserCommentResponse;
import com.pingan.daijia4customer.constant.Constant;
import com.pingan.daijia4customer.dialog.LoadingDialog;
import com.pingan.daijia4customer.helper.OkHttpHelper;
import com.pingan.daijia4customer.ui.base.BaseAct;
import com.pingan.daijia4customer.util.NetworkUtil;
import com.pingan.daijia4customer.util.SpfsUtil;
import com.pingan.daijia4customer.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

/**
 * 
 * @TODO	我的评论
 */
public class FindUserCommentActivity extends BaseAct implements ZrcListView.OnItemClickListener{
	private ZrcListView listview;
	/**
	 * Number of the last requested page. It starts at 1 on each refresh, is raised before a
	 * load-more and is lowered again when that load fails.
	 */
	private int pageIndex;
	private EmptyLayout mEmptyLayout;
	/**
	 * Comments of the most recently received page only; the rows on screen are accumulated in
	 * data.
	 */
	private List<CommentsModels> list;
	private ListViewAdapter adapter;
	/**
	 * One map per row, holding the keys ItemOne, ItemTwo and ItemThree plus marketSid for the row
	 * tap. The adapter holds this same list, so it is changed in place and never replaced.
	 */
	private List<Map<String,Object>> data;
	/**
	 * Created at most once, on the first page that returns more than 9 comments.
	 */
	private SimpleFooter footer;
	/**
	 * Set to 55 by refresh and to 66 by loadMore. The response handlers branch on it, so it must
	 * be set before doHttp sends.
	 */
	private int action;
	private FoodList foodList;
	private LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_mycomment);
		data = new ArrayList<Map<String,Object>>();
		adapter = new ListViewAdapter(getApplicationContext(), data, R.layout.item_find_mycomment,
				 new int[] { R.id.TextOne, R.id.TextTwo, R.id.TextThree});
		initViews();
	}
	 /**
	  * Wires the list's refresh, load-more and tap listeners before the first refresh, and shows
	  * the loading layout until a response replaces it.
	  */
	 void initViews() {
		hideRight();
		setTitle("评价");
		listview = (ZrcListView) findViewById(R.id.listview);
		listview.setAdapter(adapter);
		mEmptyLayout = new EmptyLayout(this, listview);
		mEmptyLayout.setErrorButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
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
		this.refresh();
	}
	 private void doHttp(){
		 // Without a network no request is sent and the request is treated as failed at once.
		 Boolean state = NetworkUtil.isNetworkAvailable(this.getApplicationContext());
		 if(!state){
			 //网络不通则按请求失败处理
			 mHttpResponseHandler.onFailure();
		 }else{
			 // The request carries the stored login value, the current pageIndex and a page size
			 // of 20.
			 UserCommentRequest rep = new UserCommentRequest(SpfsUtil.loadLogin(), pageIndex, 20);
			 OkHttpHelper<UserCommentResponse> httpHelper = new OkHttpHelper<UserCommentResponse>(this.getApplicationContext(), Constant.myComment, null, mHttpResponseHandler);
			 httpHelper.sendPost(rep, UserCommentResponse.class);
		 }
	 }
	 private void refresh(){
		// Starting again from page 1 makes onSuccess clear the old rows before adding the new
		// ones.
		pageIndex = 1;
		action = 55;
		doHttp();
	 }
	    
	 private void loadMore() {
		 	// The page number is raised before sending; onFailure lowers it again if this load
		 	// fails.
		 	pageIndex++;
			action = 66;
			doHttp();
		}
	
	 public void onShowEmpty() {
		data.clear();
		adapter.notifyDataSetChanged();
		mEmptyLayout.showEmpty();
	 }
	 
	 public void onShowLoading(){
			mEmptyLayout.showLoading();
	 }
	 
	 public void onShowError(){
		data.clear();
		adapter.notifyDataSetChanged();
	 	mEmptyLayout.showError();
	 }
	 /**
	  * Attaches the shared adapter to the list again after each finished comment request.
	  */
	 public void onShowList(){
		if(listview!=null){
			listview.setAdapter(adapter);
	     }
	 }
	 @Override
	 public void onItemClick(ZrcListView parent, View view, int position,long id) {
		// The dialog is dismissed in the market handler's onFinish or onFailure once the detail
		// request ends.
		loadingDialog = new LoadingDialog(this, R.style.loading_dialog,"");
		loadingDialog.show();
		// Each row keeps its store's id, so any page's row opens its own store.
		doHttp1(String.valueOf(data.get(position).get("marketSid")));

	}

	private OkHttpHelper.HttpResponseHandler<UserCommentResponse> mHttpResponseHandler = new OkHttpHelper.HttpResponseHandler<UserCommentResponse>(){

		@Override
		public void onSuccess(UserCommentResponse result) {
			// clear list
			 if (action == 55) {
				data.clear();
			}
			list = result.getPage().getList();
			if (list != null && (list == null || !list.isEmpty())) {
				// Only a page of more than 9 comments turns on load-more. A full page of 20 adds
				// the footer once and starts load-more, while a page of 5 does neither.
				if (list.size()>9 && footer == null) {
					footer = new SimpleFooter(getApplicationContext());
					footer.setCircleColor(0xff33bbee);
					listview.setFootable(footer);
				}
				if (list.size() > 9) {
					listview.startLoadMore();
				}
				bind2List(list);
			} else {
				// An empty or missing page is handled the same way as a nothing-found reply.
				onNothing();
			}
		}
		@Override
		public void onNothing() {
			 // After a refresh the empty layout replaces the list. After a load-more the existing
			 // rows stay and load-more is stopped.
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
				// A failed refresh empties the rows and shows the error layout, whose button calls
				// refresh again.
				onShowError();	    			
			} else if (action == 66) {
				// Undoes the increment made in loadMore. After a failed load of page 3, pageIndex
				// drops back to 2, so the next load-more asks for page 3 again.
				pageIndex--;
				listview.setLoadMoreSuccess();	 
				ToastUtils.showToast("加载数据失败，请重试。");
			}
		}
	};
	/**
	 * Appends one row map per comment to data, in page order. Each rating is set at data.size() -
	 * 1, the index of the row just added, so a second page of 20 after a first page of 20 puts its
	 * ratings at indices 20 to 39. The rate goes through Integer.parseInt of its string form, so a
	 * non-numeric rate throws NumberFormatException.
	 */
	private void bind2List(List<CommentsModels> result) {
		for (int i = 0; i < result.size(); i++) {
			HashMap<String, Object> map1 = new HashMap<String,Object>();
			map1.put("ItemOne", result.get(i).getTitle());
			map1.put("ItemTwo", result.get(i).getSellerComment());
			map1.put("ItemThree", result.get(i).getCreateTime());
			map1.put("marketSid", result.get(i).getMarketSid());
			 data.add(map1);
			adapter.setRatingBarRating(data.size() - 1, Integer.parseInt(result.get(i).getRate().toString()), true);
		}
	}
	private OkHttpHelper.HttpResponseHandler<MarketResponse> httpResponseHandler = new OkHttpHelper.HttpResponseHandler<MarketResponse>() {

		@Override
		public void onSuccess(MarketResponse result) {
			// A response without a result leaves foodList null, and no store is opened.
			foodList = result.getResult();
		}

		@Override
		public void onFinish() {
			// Opens the detail screen only with the store just looked up.
			if (foodList == null) {
				// Without a store, the failure path dismisses the dialog and shows the retry
				// toast.
				onFailure();
				return;
			}
			// The store reaches FindCommentActivity as the Serializable extra named foodList.
			Intent intent = new Intent(FindUserCommentActivity.this,FindCommentActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("foodList", foodList);
			intent.putExtras(bundle);
			startActivity(intent);
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
		}

		@Override
		public void onFailure() {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			ToastUtils.showToast("加载数据失败，请重试。");
		}
	};

	/**
	 * Posts the tapped row's store id to the market info endpoint. The answer goes to
	 * httpResponseHandler, not to the comment-list handler, so pageIndex, action and the rows are
	 * left untouched.
	 */
	private void doHttp1(String marketSid){
		SidRequest rep = new SidRequest(marketSid);
		Log.e("", rep.toString());
		OkHttpHelper<MarketResponse> httpHelper = new OkHttpHelper<MarketResponse>(this.getApplicationContext(), Constant.marketInfo,null, httpResponseHandler);
		httpHelper.sendPost(rep, MarketResponse.class);
	}

}
