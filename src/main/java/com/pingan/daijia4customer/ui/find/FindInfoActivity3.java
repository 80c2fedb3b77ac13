/*
 * Lists stores near the user and opens their details. getStoreList waits for App.myLatLng,
 * retrying through the handler until a position exists, then posts a FoodListRequest and appends
 * each returned store to stores and a display line to names, which back the list adapter. Tapping
 * a row passes the matching FoodList to FindCommentActivity; the two text buttons open the store
 * list and the user's own page.
 */
package com.pingan.daijia4customer.ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pingan.daijia4customer.App;
import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.bean.FoodList;
import com.pingan.daijia4customer.bean.request.FoodListRequest;
import com.pingan.daijia4customer.bean.response.MarketListResponse;
import com.pingan.daijia4customer.constant.Constant;
import com.pingan.daijia4customer.helper.OkHttpHelper;
import com.pingan.daijia4customer.ui.base.BaseActivity;
import com.pingan.daijia4customer.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现：附近商家，点击进入商家详情；“更多”打开商家列表页面，“我的”打开我的评论和收藏
 */
public class FindInfoActivity3 extends BaseActivity implements View.OnClickListener {

	/**
	 * stores and names are filled together in the same order, so a list position indexes both.
	 */
	private List<FoodList> stores = new ArrayList<FoodList>();
	private List<String> names = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private final Handler handler = new Handler();
	/**
	 * Kept in a field so onDestroy can remove exactly this pending callback.
	 */
	private final Runnable retry = new Runnable() {
		@Override
		public void run() {
			getStoreList();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_info3);
		setTitle("发现");
		findViewById(R.id.tv_find_more).setOnClickListener(this);
		findViewById(R.id.tv_find_mine).setOnClickListener(this);
		ListView listView = (ListView) findViewById(R.id.lv_store);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(FindInfoActivity3.this, FindCommentActivity.class);
				Bundle bundle = new Bundle();
				// The store at the tapped position goes under key "foodList" as a Serializable.
				bundle.putSerializable("foodList", stores.get(position));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		getStoreList();
	}

	private void getStoreList() {
		// Each pass without a location posts retry again, so this repeats every two seconds until
		// a location appears or the screen is destroyed.
		if (App.myLatLng == null) {
			ToastUtils.showToast("正在获取您的位置，请稍等");
			// Asks again once the map has had time to locate the user.
			handler.postDelayed(retry, 2000);
			return;
		}
		FoodListRequest request = new FoodListRequest(String.valueOf(App.myLatLng.latitude),
				String.valueOf(App.myLatLng.longitude), "1", "10", "5000");
		new OkHttpHelper<MarketListResponse>(getApplicationContext(), Constant.storeList, null,
				new OkHttpHelper.HttpResponseHandler<MarketListResponse>() {
					@Override
					public void onSuccess(MarketListResponse result) {
						List<FoodList> list = result.getPage().getList();
						if (list == null || list.isEmpty()) {
							ToastUtils.showToast("附近暂无商家");
							return;
						}
						// Results are appended to what the lists already hold.
						stores.addAll(list);
						for (FoodList store : list) {
							// The distance is cut to a whole number: 123.7 shows as "123米" after
							// the title and two spaces.
							names.add(store.getTitile() + "  " + (int) store.getDistance() + "米");
						}
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onFailure() {
						ToastUtils.showToast("网络异常");
					}
				}).sendPost(request, MarketListResponse.class);
	}

	@Override
	protected void onDestroy() {
		// Removing the pending retry stops getStoreList from running after the activity is gone.
		handler.removeCallbacks(retry);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_find_more:
			Intent intent = new Intent(this, FoodListActivity.class);
			intent.putExtra("foodlist", Constant.findList);
			startActivity(intent);
			break;
		case R.id.tv_find_mine:
			startActivity(new Intent(this, FindMineActivity.class));
			break;
		}
	}
}
