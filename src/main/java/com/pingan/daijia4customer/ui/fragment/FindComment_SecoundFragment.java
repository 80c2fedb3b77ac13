/*
 * Shows one shop's details, taken from the FoodList passed in the arguments, and below them a list
 * of its current offers fetched by POST. onCreate reads the arguments. afterViews binds the views,
 * fills them from foodList, and ends by calling doHttp2, whose callback appends offer rows to data
 * and refreshes the adapter. Tapping the address or the location icon opens the map with the same
 * FoodList. Tapping the phone icon opens a dial dialog. Tapping any offer row opens the discount
 * screen with the whole response and the shop name. The arguments must carry a FoodList and a
 * numeric "sid", since both are used without fallback.
 */
package com.pingan.daijia4customer.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.bean.FoodList;
import com.pingan.daijia4customer.bean.StopCouponsInfo;
import com.pingan.daijia4customer.bean.request.StopCouponsInfoRequest;
import com.pingan.daijia4customer.bean.response.StopCouponsInfoResponse;
import com.pingan.daijia4customer.constant.Constant;
import com.pingan.daijia4customer.dialog.CommonDialog;
import com.pingan.daijia4customer.helper.OkHttpHelper;
import com.pingan.daijia4customer.ui.find.FindMapActivity;
import com.pingan.daijia4customer.ui.find.FindStopDiscountActivity;
import com.pingan.daijia4customer.util.ToastUtils;
import com.pingan.daijia4customer.weiget.StoreInfoListView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * @Description :店家详情
 * @FileName : FindComment_SecoundFragment.java
 */
public class FindComment_SecoundFragment extends Fragment implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	private TextView tvName, tvAddress, tvDistance, discount, description,
			avgcost;
	/**
	 * Copied from foodList in afterViews and shown in the dial dialog.
	 */
	private String phone;
	private RatingBar ratingbar;
	private StoreInfoListView storeListView;
	private ScrollView svStore;
	/**
	 * Offer rows; only the saleDetail and date keys are bound, to tvDiscount and tv_datetime; the
	 * other keys are stored but not shown.
	 */
	private List<Map<String, Object>> data;
	private ImageView ivPhone, ivlocation;
	private SimpleAdapter myadapter;
	private FoodList foodList;
	/**
	 * Shop id taken from foodList and sent with the offer request; it stays null when no FoodList
	 * is given.
	 */
	private String marketSid;
	private String stopName;
	private int sid;

	/**
	 * Last non-null offer response, kept whatever its resCode, and passed whole to the discount
	 * screen.
	 */
	private StopCouponsInfoResponse allDiscount;
	private OkHttpHelper<StopCouponsInfoResponse> httpHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getIntentData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_find_tab1,
				container, false);
		afterViews(contentView);
		return contentView;
	}

	private void getIntentData() {
		Bundle bundle = getArguments();
		// Integer.parseInt throws NumberFormatException if "sid" is missing or not numeric.
		sid = Integer.parseInt(bundle.getString("sid"));
		foodList = (FoodList) bundle.getSerializable("FoodList");
		if (foodList != null) {
			marketSid = foodList.getSid();
			stopName = foodList.getTitile();
		}
		sid = Integer.parseInt(bundle.getString("sid"));

	}

	public void afterViews(View v) {
		data = new ArrayList<Map<String, Object>>();
		ivlocation = (ImageView) v.findViewById(R.id.iv_to_location);
		ivlocation.setOnClickListener(this);

		ratingbar = (RatingBar) v.findViewById(R.id.ratingbar);

		discount = (TextView) v.findViewById(R.id.tv_sale);
		tvName = (TextView) v.findViewById(R.id.tv_name);

		storeListView = (StoreInfoListView) v.findViewById(R.id.zlvDiscount);
		tvAddress = (TextView) v.findViewById(R.id.tv_address);
		tvAddress.setOnClickListener(this);

		description = (TextView) v.findViewById(R.id.tv_description);
		svStore = (ScrollView) v.findViewById(R.id.svStore);

		ivPhone = (ImageView) v.findViewById(R.id.ivPhone);
		ivPhone.setOnClickListener(this);

		tvDistance = (TextView) v.findViewById(R.id.tv_distance);
		avgcost = (TextView) v.findViewById(R.id.tv_money);

		// Starts the page at the top of the scroll view.
		svStore.smoothScrollTo(0, 0);

		myadapter = new SimpleAdapter(getActivity().getApplicationContext(),
				data, R.layout.item_store_list, new String[] { "saleDetail",
						"date" }, new int[] { R.id.tvDiscount, R.id.tv_datetime });

		storeListView.setAdapter(myadapter);

		storeListView.setOnItemClickListener(this);

		// Each text falls back to an empty string when its value is null.
		tvName.setText(foodList.getTitile() != null ? foodList.getTitile()
				: "");
		description.setText(foodList.getDescribetion() != null ? foodList
				.getDescribetion() : "");
		// An average cost of zero or less shows "价格未知" (price unknown).
		avgcost.setText(foodList.getAvgcost() > 0 ? foodList.getAvgcost() + ""
				: "价格未知");
		discount.setText(foodList.getDiscount() != null ? foodList.getDiscount()
						: "");
		tvAddress.setText(foodList.getAddress() != null ? foodList.getAddress()
				: "");
		double distance = foodList.getDistance();
		// Over 1000 metres is shown in km: 1500 gives 1.5, formatted as "1.50", and Double.valueOf
		// turns it back into 1.5, so the text reads 相距1.5km. Locale.US keeps the decimal point
		// parseable.
		if (distance > 1000) {
			Double dist = Double.valueOf(new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US))
					.format((float) (Double.valueOf(distance) / 1000)));

			tvDistance.setText(foodList.getDistance() > 0 ? "相距" + dist + "km"
					: "距离未知");
		} else {
			// Up to 1000 metres the raw double is shown, e.g. 800.0 gives 相距800.0m; zero or less
			// shows distance unknown.
			tvDistance.setText(foodList.getDistance() > 0 ? "相距"
					+ foodList.getDistance() + "m"
					: "距离未知");
		}
		phone = foodList.getPhoneNum();
		ratingbar.setRating(foodList.getAvgRate());
		doHttp2();
	}

	// 事件点击
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_to_location:
			startToFindMap();
			break;

		case R.id.ivPhone:
			final CommonDialog dialog = new CommonDialog(getActivity(),
					R.style.phone_dialog, -1, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			dialog.setTextViewClickable(true);
			dialog.setContentView(R.layout.dialog_find_phone);
			Window window = dialog.getWindow();
			WindowManager m = getActivity().getWindowManager();
			Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
			android.view.WindowManager.LayoutParams lp = window
					.getAttributes();
			lp.height = (int) (d.getHeight() * 0.33); // 高度设置为屏幕的0.33
			lp.width = (int) (d.getWidth() * 0.7); // 宽度设置为屏幕的0.7
			window.setAttributes(lp);
			final TextView tvPhoneNum = (TextView) dialog
					.findViewById(R.id.tvPhoneNum);
			tvPhoneNum.setText(phone);
			dialog.setOnDialogViewClickListener(new CommonDialog.OnDialogViewClickListener() {
				@Override
				public void onClick(View view) {
					switch (view.getId()) {
					case R.id.btDial:// 拨打电话
						// ACTION_CALL dials the number straight away rather than opening the
						// dialler, which Android allows only with the CALL_PHONE permission.
						startActivity(new Intent(Intent.ACTION_CALL, Uri
								.parse("tel:"
										+ tvPhoneNum.getText().toString())));
						break;
					case R.id.btCancel:
						dialog.dismiss();// 取消对话框
						break;
					}

				}
			});
			dialog.show();
			break;
		case R.id.tv_address:
			startToFindMap();
			break;

		default:
			break;
		}

	}

	/**
	 * Both the address text and the location icon lead here; the shop is passed under the key
	 * "FoodList".
	 */
	private void startToFindMap() {
		Intent UpPlusIntent = new Intent();
		UpPlusIntent.setClass(getActivity().getApplicationContext(),
				FindMapActivity.class);

		Bundle mBundlePlus = new Bundle();
		mBundlePlus.putSerializable("FoodList", foodList);
		UpPlusIntent.putExtras(mBundlePlus);
		startActivity(UpPlusIntent);

	}

	// 优惠信息网络回调
	private OkHttpHelper.HttpResponseHandler<StopCouponsInfoResponse> mStopCouponsHttp = new OkHttpHelper.HttpResponseHandler<StopCouponsInfoResponse>() {

		@Override
		public void onSuccess(StopCouponsInfoResponse result) {
			if (result != null) {
				allDiscount = result;
				// Only resCode "0" adds rows; rows are appended to data, which afterViews
				// recreates each time the view is built.
				if (result.getResCode().equals("0")) {
					List<StopCouponsInfo> list = result
							.getListgGoodsOnsaleModels();
					if (list != null && list.size() > 0) {
						for (int i = 0; i < list.size(); i++) {
							HashMap<String, Object> map = new HashMap<String, Object>();
							StopCouponsInfo info = list.get(i);
							// Each row shows the offer with its week time in brackets, and a date
							// line "(begin)-(end)" built from the begin and end times.
							map.put("saleDetail", info.getSaleDetail() + "("
									+ info.getWeekTime() + ")");
							map.put("goodsSaleBeginTime",
									info.getGoodsSaleBeginTime().toString());
							map.put("goodsSaleEndTime",
									info.getGoodsSaleEndTime().toString());
							map.put("date",
									"("
											+ info.getGoodsSaleBeginTime()
													.toString()
											+ ")-("
											+ info.getGoodsSaleEndTime()
													.toString() + ")");

							data.add(map);
						}
						myadapter.notifyDataSetChanged();
					}
				}

			}

		}

		@Override
		public void onFailure() {
			if (getActivity() != null) {
				ToastUtils.showToast("加载数据失败，请重试。");
			}
		}
	};

	/**
	 * Requests the offers for marketSid; the result arrives in mStopCouponsHttp.
	 */
	private void doHttp2() {
		StopCouponsInfoRequest request = new StopCouponsInfoRequest();
		request.setMarketSid(marketSid);
		httpHelper = new OkHttpHelper<StopCouponsInfoResponse>(getActivity(),
				Constant.queryStopCoupons, null, mStopCouponsHttp);
		httpHelper.sendPost(request, StopCouponsInfoResponse.class);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(),
				FindStopDiscountActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("StopCouponsInfoResponse", allDiscount);
		bundle.putString("StopName", stopName);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cancels the pending offer request and drops the helper.
		if (httpHelper != null) {
			httpHelper.cancel();
			httpHelper = null;
		}
	}

}
