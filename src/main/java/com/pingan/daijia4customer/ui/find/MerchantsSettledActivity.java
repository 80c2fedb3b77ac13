/*
 * Collects a merchant's sign-up details, a store category and an address picked on a map, then
 * posts them as one registration request. onCreate fills a six-entry category grid and marks the
 * first entry as chosen, which matches marketSort's starting value of 1. Tapping the address field
 * or its row opens SearchPoiActivity, and onActivityResult stores the returned coordinates and
 * place name. The submit button reads every field, checks them in a fixed order and only then
 * calls doHttp. doHttp keeps its helper in a field so that onDestroy can cancel a request still
 * pending.
 */
package com.pingan.daijia4customer.ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pingan.daijia4customer.App;
import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.adapter.ListViewAdapter;
import com.pingan.daijia4customer.bean.request.MerchantsSettledRequest;
import com.pingan.daijia4customer.bean.response.MerchantsSettledResponse;
import com.pingan.daijia4customer.constant.Constant;
import com.pingan.daijia4customer.dialog.LoadingDialog;
import com.pingan.daijia4customer.helper.OkHttpHelper;
import com.pingan.daijia4customer.ui.base.BaseActivity;
import com.pingan.daijia4customer.ui.map.SearchPoiActivity;
import com.pingan.daijia4customer.util.CheckUtils;
import com.pingan.daijia4customer.util.StringUtils;
import com.pingan.daijia4customer.util.ToastUtils;
import com.pingan.daijia4customer.weiget.StoreInfoGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @TODO	商家入驻
 */
public class MerchantsSettledActivity extends BaseActivity {
	private EditText merchantsLicense;
	private EditText merchantsName;
	private EditText businessName;
	private EditText merchantsPhone;
	private TextView merchantsAddress;
	private List<Map<String, Object>> list;
	private StoreInfoGridView gvType;
	private ListViewAdapter adapter;
	private ArrayList<String> typeList;
	private RelativeLayout rlAddress;
    /**
     * Longitude of the picked address. It stays 0.0 until a pick returns and is sent as a string,
     * such as "0.0".
     */
    private double longitude;
    private double latitude;
    /**
     * Used both as the activity request code and as the requestCode extra, and matched again in
     * onActivityResult.
     */
    private static final int TO_MERCHAT_ADDRESS = 5;
    /**
     * One-based index of the chosen grid entry: tapping the third entry gives 3.
     */
    private int marketSort;
    private String titile;
    private String address;
    private String phoneNum;
    private String license;
    private String businessmanName;
    /**
     * Kept only so onDestroy can cancel the latest submit request.
     */
    private OkHttpHelper<MerchantsSettledResponse> okHttpHelper;
    private LoadingDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_merchants_settled);
		dialog = new LoadingDialog(this, R.style.loading_dialog, "正在提交...");
		list = new ArrayList<Map<String, Object>>();
		typeList = new ArrayList<String>();
		typeList.add("美食");
		typeList.add("酒店");
		typeList.add("加油站");
		typeList.add("KTV");
		typeList.add("洗浴");
		typeList.add("酒吧");
		adapter = new ListViewAdapter(getApplicationContext(), list,
				R.layout.item_gv_merchantsettle, new int[] { R.id.tv_item });
		// Each category becomes a row map under ItemOne in typeList order, so grid positions match
		// typeList indices.
		for (int i = 0; i < typeList.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("ItemOne", typeList.get(i));
			list.add(map);
		}
		// Highlights entry 0 to match the default marketSort of 1.
		adapter.setItemViewBackgroundResource(0, R.id.tv_item,
				R.drawable.yhd_sjrz_body_btn_xz, false);
		adapter.setItemTextViewTextColor(0, R.id.tv_item, getResources()
				.getColor(R.color.white), false);
		marketSort = 1;
		initViews();
	}

	void initViews() {
		setTitle("商家入驻");
		merchantsAddress = (TextView) findViewById(R.id.et_merchants_address);
		merchantsAddress.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toSearch(TO_MERCHAT_ADDRESS);
			}
		});
		merchantsLicense = (EditText) findViewById(R.id.et_merchants_license);
		merchantsName = (EditText) findViewById(R.id.et_merchants_name);
		businessName = (EditText) findViewById(R.id.et_business_name);
		merchantsPhone = (EditText) findViewById(R.id.et_merchants_phone);
		gvType = (StoreInfoGridView) findViewById(R.id.gv_type);
		
		rlAddress = (RelativeLayout) findViewById(R.id.rl_merchants_address);
		rlAddress.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 toSearch(TO_MERCHAT_ADDRESS);
			}
		});
		gvType.setAdapter(adapter);
		gvType.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Every entry is first reset to the unselected background and text colour, so only
				// the tapped entry ends up highlighted.
				for (int j = 0; j < list.size(); j++) {
					adapter.setItemViewBackgroundResource(j, R.id.tv_item,
							R.drawable.yhd_sjrz_body_btn_wx, false);
					adapter.setItemTextViewTextColor(j, R.id.tv_item,
							getResources().getColor(R.color.lightskyblue), false);
				}
				adapter.setItemViewBackgroundResource(position, R.id.tv_item,
						R.drawable.yhd_sjrz_body_btn_xz, false);
				adapter.setItemTextViewTextColor(position, R.id.tv_item,
						getResources().getColor(R.color.white), true);
				// Grid position 0 maps to 1, so the value sent is always one higher than the
				// tapped index.
				marketSort = position + 1;
			}
		});
		findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				titile = merchantsName.getText().toString();
				businessmanName = businessName.getText().toString();
				address = merchantsAddress.getText().toString();
				phoneNum = merchantsPhone.getText().toString();
				license = merchantsLicense.getText().toString();
				// The checks stop at the first failure and show its toast. The request is sent
				// only when the store name, address, merchant name, phone and license all pass, in
				// that order.
				if (titile == null || titile.length() == 0) {
					ToastUtils.showToast("请输入商铺名称");
				}else if (address == null || address.length() == 0) {
					ToastUtils.showToast("请输入商铺地址");
				}else if (businessmanName == null || businessmanName.length() == 0) {
					ToastUtils.showToast("请输入商户姓名");
				}else if (!CheckUtils.checkPhone(phoneNum)) {
					ToastUtils.showToast("请输入正确的商家电话");
				}else if (license == null || license.length() == 0) {
					ToastUtils.showToast("商铺营业执照为空或者已被使用");
				}else {
					doHttp(Constant.merchantsSettled);
				}
			}
		});
	}

	/**
	 * Passes the app's current wait point, the user's own position and the user's address to the
	 * search screen, and waits for the picked place under the given request code.
	 */
	private void toSearch(int code) {
		Intent pointsIntent = new Intent(this, SearchPoiActivity.class);
		pointsIntent.putExtra("latitude", App.waitLatLng.latitude);
		pointsIntent.putExtra("longitude", App.waitLatLng.longitude);
		pointsIntent.putExtra("myLatitude", App.myLatLng.latitude);
		pointsIntent.putExtra("myLongitude", App.myLatLng.longitude);
		pointsIntent.putExtra("myAddr", App.myAddr);
		pointsIntent.putExtra("requestCode", code);
		startActivityForResult(pointsIntent, code);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not read, so any returned intent for this request code is used. Missing
		// coordinate extras fall back to App.waitLatLng, and a blank place name keeps the address
		// text already shown.
		if (TO_MERCHAT_ADDRESS == requestCode && data != null) {
			String addrName = data.getStringExtra("addrName");
		    longitude = data.getDoubleExtra("longitude", App.waitLatLng.longitude);
            latitude = data.getDoubleExtra("latitude", App.waitLatLng.latitude);
            if (!StringUtils.isBlank(addrName)) {
                merchantsAddress.setText(addrName);
            }
		}
	}
	/**
	 * Builds the request from the values read at submit time plus the picked coordinates. It shows
	 * the dialog only if it is not already up, then posts to the given url.
	 */
	private void doHttp(String url) {
		MerchantsSettledRequest requst = new MerchantsSettledRequest(titile, address, phoneNum,license, longitude + "", latitude + "", marketSort,businessmanName);
		Log.e("", requst.toString());
		if (!dialog.isShowing()) {
			dialog.show();
		}
		okHttpHelper = new OkHttpHelper<MerchantsSettledResponse>(
				getApplicationContext(), url, null, httpResponseHandler);
		okHttpHelper.sendPost(requst, MerchantsSettledResponse.class);
	}
	private OkHttpHelper.HttpResponseHandler<MerchantsSettledResponse> httpResponseHandler = new OkHttpHelper.HttpResponseHandler<MerchantsSettledResponse>() {

		@Override
		public void onSuccess(MerchantsSettledResponse result) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			if (result != null) {
				// A resCode of "0" is the only reply counted as success, and it closes this
				// screen. A null result only dismisses the dialog, with no toast.
				if (result.getResCode().equals("0")) {
					ToastUtils.showToast("添加成功");
					finish();
				} else {
					ToastUtils.showToast("添加失败！");
				}
			}
		}

		@Override
		public void onFailure() {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			ToastUtils.showToast("网络异常");
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the last submit request if one was made, then drops the reference.
		if (okHttpHelper != null) {
			okHttpHelper.cancel();
			okHttpHelper = null;
		}
	}
}
