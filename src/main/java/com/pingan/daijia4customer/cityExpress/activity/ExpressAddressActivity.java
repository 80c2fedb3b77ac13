/*
 * Lets the user type a delivery address, pick the current location's address, or pick one from a
 * saved history, then stores the typed address and closes. initView must run first: it fills the
 * history from a JSON array string kept by SpfsUtil into two parallel copies, addressArray for
 * saving and arrayList for display, and sets imm, which onClick and onDestroy use. Choosing the
 * current location or a history row only copies text into the edit field. Finishing saves the
 * trimmed input through saveInputAddress, which updates addressArray and the stored string but not
 * the displayed list.
 */
package com.pingan.daijia4customer.cityExpress.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pingan.daijia4customer.App;
import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.ui.base.BaseActivity;
import com.pingan.daijia4customer.util.SpfsUtil;
import com.pingan.daijia4customer.util.StringUtils;
import com.pingan.daijia4customer.util.ToastUtils;

import java.util.ArrayList;

/***
 * 快递同城页面
 * */
public class ExpressAddressActivity extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout footView;
	private ImageButton mIvBackButton;
	private EditText mEtExpressAddress;
	private RelativeLayout mRlExpressAddressLocation;
	private TextView mTvExpressAddressLocation;
	private TextView mTvFinish;
	private ListView mLvExpressAddress;
	private TextView mTvExpressNohistory;
	/**
	 * Stays empty when no location address is known, so the current-location row then shows its
	 * layout's default text.
	 */
	private String address = "";
	private String loadAddress;
	private ArrayList<String> arrayList;
	private JSONArray addressArray;
	private InputMethodManager imm;
	private MyAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, as the platform rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.express_address_activity);
		initView();
	}

	private void initView() {
		mIvBackButton = (ImageButton) findViewById(R.id.iv_back_button);
		// 填写搜索地址
		mEtExpressAddress = (EditText) findViewById(R.id.et_express_address);
		// 当前地址
		mRlExpressAddressLocation = (RelativeLayout) findViewById(R.id.rl_express_address_location);
		// 当前地址
		mTvExpressAddressLocation = (TextView) findViewById(R.id.tv_express_address_location);
		mTvFinish = (TextView) findViewById(R.id.tv_finish);
		// 之前使用的地址
		mLvExpressAddress = (ListView) findViewById(R.id.lv_express_address);
		mTvExpressNohistory = (TextView) findViewById(R.id.tv_express_nohistory);
		// Hidden until the loaded history decides which of the empty notice and the list is shown.
		mTvExpressNohistory.setVisibility(View.GONE);

		mIvBackButton.setOnClickListener(this);
		mRlExpressAddressLocation.setOnClickListener(this);
		mTvFinish.setOnClickListener(this);

		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		arrayList = new ArrayList<String>();

		// The footer is added before any adapter is set, which older platform versions require.
		footView = (LinearLayout) View.inflate(this, R.layout.item_phonefoot,
				null);
		((TextView) footView.findViewById(R.id.tv_delete)).setText("清空历史地址");
		mLvExpressAddress.addFooterView(footView);
		footView.setOnClickListener(this);

		mLvExpressAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes arrayList directly, which lines up with the rows because
				// the footer comes after them.
				mEtExpressAddress.setText(arrayList.get(position));
			}
		});
		// 获取当前位置
		if (App.myLocation != null
				&& !StringUtils.isBlank((App.myLocation).getAddrStr())) {
			address = App.myLocation.getAddrStr();
			mTvExpressAddressLocation.setText(address);
		}

		// The history is stored as JSON array text; blank text, or an array with no entries, falls
		// back to an empty array and the no-history notice.
		loadAddress = SpfsUtil.loadAddress();
		if (StringUtils.isBlank(loadAddress)) {
			mTvExpressNohistory.setVisibility(View.VISIBLE);
			mLvExpressAddress.setVisibility(View.GONE);
			addressArray = new JSONArray();
		} else {
			// For stored text ["A","B"], two entries are copied into arrayList as strings.
			addressArray = JSONObject.parseArray(loadAddress);
			if (addressArray != null && addressArray.size() > 0) {
				mTvExpressNohistory.setVisibility(View.GONE);
				mLvExpressAddress.setVisibility(View.VISIBLE);
				for (int i = 0; i < addressArray.size(); i++) {
					arrayList.add(addressArray.get(i).toString());
					adapter = new MyAdapter();
					mLvExpressAddress.setAdapter(adapter);
				}
			} else {
				mTvExpressNohistory.setVisibility(View.VISIBLE);
				mLvExpressAddress.setVisibility(View.GONE);
				addressArray = new JSONArray();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back_button:
			imm.hideSoftInputFromWindow(mEtExpressAddress.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			finish();
			break;
		case R.id.tv_finish:
			// Input is trimmed first, so whitespace alone counts as empty and only shows the
			// toast.
			if (!StringUtils.isBlank(mEtExpressAddress.getText().toString()
					.trim())) {
				saveInputAddress(mEtExpressAddress.getText().toString().trim());
				finish();
			} else {
				ToastUtils.showToast("地址不能为空！");
			}

			break;
		case R.id.rl_express_address_location:
			mEtExpressAddress
					.setText(mTvExpressAddressLocation.getText().toString());
			break;
		// Clearing saves an empty array, so the next visit shows the no-history notice.
		case R.id.ll_delete:
			addressArray.clear();
			SpfsUtil.saveAddress(addressArray.toJSONString());
			mLvExpressAddress.setVisibility(View.GONE);
			mTvExpressNohistory.setVisibility(View.VISIBLE);
			arrayList.clear();
			adapter.notifyDataSetChanged();
			break;
		}
	}

	/**
	 * 保存输入的地址
	 * */
	private void saveInputAddress(String inputAddress) {
		// A new address is appended at the end; one already present is moved to the front. With
		// ["A","B","C"] and input "C", the loop finds index 2, removes it to give ["A","B"], then
		// inserts at 0 to give ["C","A","B"].
		if (!addressArray.contains(inputAddress)) {
			addressArray.add(addressArray.size(), inputAddress);
		} else {
			for (int i = 0; i < addressArray.size(); i++) {
				if (addressArray.get(i).equals(inputAddress)) {
					addressArray.remove(i);
					addressArray.add(0, inputAddress);
				}
			}
		}
		// Saved on every call, even when the order did not change.
		SpfsUtil.saveAddress(addressArray.toJSONString());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Hides the soft keyboard tied to the edit field when the screen goes away.
		imm.hideSoftInputFromWindow(mEtExpressAddress.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Reads arrayList directly, so it shows whatever that list holds when the view is redrawn.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return arrayList.size();
		}

		@Override
		public Object getItem(int position) {
			return arrayList.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(ExpressAddressActivity.this)
						.inflate(R.layout.item_phone_list, null);
				viewHolder.mItemAddress = (TextView) convertView
						.findViewById(R.id.item_phonelist_phone);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.mItemAddress.setText(arrayList.get(position));
			return convertView;
		}

	}

	static class ViewHolder {
		TextView mItemAddress;
	}
}
