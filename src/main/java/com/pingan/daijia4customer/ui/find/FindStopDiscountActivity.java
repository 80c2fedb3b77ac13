/*
 * Lists the discounts of one parking lot from a StopCouponsInfoResponse passed in the Intent
 * extras. initData turns each coupon into a map of display strings, and afterView binds four of
 * those keys to the item layout through a SimpleAdapter. initData must run first, because the
 * adapter reads data when it is created.
 */
package com.pingan.daijia4customer.ui.find;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.bean.StopCouponsInfo;
import com.pingan.daijia4customer.bean.response.StopCouponsInfoResponse;
import com.pingan.daijia4customer.ui.base.BaseAct;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 停车场优惠详情
 *
 */
public class FindStopDiscountActivity extends BaseAct{
	private ListView listView;
	private SimpleAdapter adapter;
	private String stopName;
	/**
	 * One map per coupon, in the response's order, with all values already formatted as strings.
	 */
	private List<HashMap<String, String>> data;
	private StopCouponsInfoResponse allDicount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findstop_discount);
		data = new ArrayList<HashMap<String, String>>();
		initData();
		afterView();
		
	}

	private void initData() {
		Bundle bundle = this.getIntent().getExtras();
		if(bundle!=null){
			stopName = bundle.getString("StopName");
			allDicount = (StopCouponsInfoResponse) bundle.getSerializable("StopCouponsInfoResponse");

		}

		// The extras must include the response, or allDicount is null here.
		List<StopCouponsInfo> list = allDicount.getListgGoodsOnsaleModels();
		for(int i=0;i<list.size();i++){
			HashMap<String, String> map = new HashMap<String, String>();
			StopCouponsInfo info = list.get(i);
			
			// The sale times are shown using their own toString form.
			String beginTime = info.getGoodsSaleBeginTime().toString();
			String endTime = info.getGoodsSaleEndTime().toString();
			String validDate = "有效日期："+beginTime+"至"+endTime;
			String saleDetail = info.getSaleDetail();
			String dayTime = info.getDayTime();
			String weekTime = info.getWeekTime();
			int sid = info.getSid();
			
			map.put("beginTime", beginTime);
			map.put("endTime", endTime);
			map.put("validDate", validDate);
			// For example, saleDetail "A" with weekTime "B" is shown as "A(B)".
			map.put("saleDetail", saleDetail+"("+weekTime+")");
			map.put("sid", sid+"");
			map.put("stopName", stopName);
			map.put("dayTime", "使用赶时间："+dayTime);
			map.put("weekTime", weekTime);
			
			data.add(map);
		}
	}

	public void afterView() {
		setTitle("优惠详情");
		hideRight();
		listView = (ListView) findViewById(R.id.listview);
		// Only stopName, saleDetail, dayTime and validDate reach the item views; the other keys
		// are stored but not displayed.
		adapter = new SimpleAdapter(this, data,
                R.layout.item_findstop_discount, new String[] { "stopName", "saleDetail",
                        "dayTime", "validDate" }, new int[] {
                        R.id.tv_stopName, R.id.tv_saleDetail, R.id.tv_usetime,R.id.tv_validDate});
		listView.setAdapter(adapter);
		
	}

	@SuppressLint("SimpleDateFormat")
    public String getDataFormat(String time) {
		long longTime = Long.parseLong(time);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date(longTime);
        return format.format(date);
	}

}
