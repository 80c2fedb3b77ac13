/*
 * Loads the logged-in user's balance transactions and shows them as a list, or shows an empty or
 * error layout instead. onCreate builds an adapter over the shared data list, and afterViews shows
 * the loading dialog and calls refresh, which sets action and calls doHttp. doHttp posts the
 * request through OkHttpHelper. Its filter parses each raw response and decides which outcome it
 * is, and mHttpResponseHandler, given to the helper, receives the outcome, fills data through
 * bind2List and switches between the list and the empty or error layout. The action field lets
 * each callback tell a first load from a load-more pass. onDestroy cancels the request.
 */
package com.pingan.daijia4customer.ui.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.adapter.ListViewAdapter;
import com.pingan.daijia4customer.bean.ChargeRecord;
import com.pingan.daijia4customer.bean.request.ChargeRecordRequest;
import com.pingan.daijia4customer.bean.response.ChargeRecordResponse;
import com.pingan.daijia4customer.constant.Constant;
import com.pingan.daijia4customer.dialog.LoadingDialog;
import com.pingan.daijia4customer.helper.OkHttpHelper;
import com.pingan.daijia4customer.ui.base.BaseAct;
import com.pingan.daijia4customer.util.ToastUtils;
import com.pingan.daijia4customer.util.UserInfoUtil;
import com.pingan.util.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @explain 我的余额-交易明细
 */
public class MyAccount_Tab_Yue_DetailActivity extends BaseAct{
	/**
	 * Rows shown by the list, one map per record with keys ItemOne to ItemFive; the adapter is
	 * built over this same list, so any change needs notifyDataSetChanged.
	 */
	private List<Map<String, Object>> data;
	private ListViewAdapter adapter;
	
	/**
	 * Every handler callback branches on this value; refresh sets 55, and the 66 branches give a
	 * load-more pass toasts instead of replacing the view.
	 */
	private int action;//55代表刷新，66代表加载更多
	ListView listView;
    private RelativeLayout rlNoOrder;
    private LoadingDialog loadingDialog;
    
    /**
     * Kept so onDestroy can cancel the request still in flight.
     */
    private OkHttpHelper<ChargeRecordResponse> httpHelper ;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myaccount_chongzhi_detail);
		
		data = new ArrayList<Map<String, Object>>();
		adapter = new ListViewAdapter(getApplicationContext(), data, R.layout.item_recharge_detail);
		
		setOnRightViewClickListener(new OnRightViewClickListener()//点击右页按钮回调事件
		{
			@Override public void onClick() { ToastUtils.showToast("right click..", false); }
		});
		
		// Runs after setContentView because it looks up views from that layout.
		afterViews();
	}
	
	void afterViews(){
		listView = (ListView) findViewById(R.id.listview);
		rlNoOrder = (RelativeLayout) findViewById(R.id.rl_no_order);

		setTitle("交易明细");
		hideRight();
		
		listView.setAdapter(adapter);
		
		// Shown before refresh; the offline branch of doHttp and each filter method dismiss it and
		// set the field to null.
		onShowLoading();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				
			}
		});
		
		refresh();
	}
	
	
    /**
     * Same steps as onShowError: clear rows, show the empty layout, hide the list.
     */
    public void onShowEmpty(){
    	data.clear();
    	adapter.notifyDataSetChanged();
        rlNoOrder.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    public void onShowLoading(){
        // Each call makes a new dialog and the field points to the newest one.
        loadingDialog = new LoadingDialog(this,R.style.loading_dialog,"请求中...");
        loadingDialog.show();
    }

    public void onShowError() {
    	data.clear();
    	adapter.notifyDataSetChanged();
        rlNoOrder.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    /**
     * Called from onFinish only when data has rows; hides the empty layout and shows the list
     * again.
     */
    public void onShowList(){
        if (listView != null)
            rlNoOrder.setVisibility(View.GONE);
        	listView.setVisibility(View.VISIBLE);
        	listView.setAdapter(adapter);
    }
	
	/**
	 * @explain 初始化刷新
	 */
	private void refresh(){
		// 55 marks a first load, so an empty or failed answer replaces the list with the empty or
		// error layout.
		action = 55;
		
		doHttp();
	}

	private void doHttp(){
		// With no network, no request is sent and the error view is shown right away. The loading
		// dialog is dismissed on this path.
		boolean state = NetworkUtil.isNetworkAvailable(getApplicationContext());
		if(!state){
			if(loadingDialog!=null&&loadingDialog.isShowing()){
				loadingDialog.dismiss();
				loadingDialog = null;
			}
			onShowError();
		}else{
			
			String userID = UserInfoUtil.getInstance().getLogin();
			// The login value is passed twice, with "0" between them.
			ChargeRecordRequest request = new ChargeRecordRequest(userID, "0", userID);
	        httpHelper = new OkHttpHelper<ChargeRecordResponse>(getApplicationContext(), Constant.getRechargeList, null,mHttpResponseHandler);
	        // Each filter method first dismisses the dialog, then parses the raw text and tells
	        // whether it belongs to its outcome: success when resCode is 0, nothing when resCode
	        // is neither 0 nor -1, failure when resCode is -1 or the text can't be parsed.
	        // Example: resCode 3 gives success false, nothing true, failure false.
	        httpHelper.setHttpResponseFilter(new OkHttpHelper.HttpResponseFilter(){
	    		@Override
				public boolean onSuccessFilter(String result) {
	    			if(loadingDialog!=null&&loadingDialog.isShowing()){
	                    loadingDialog.dismiss();
	                    loadingDialog = null;
	                }
	    			boolean isStandard;
	    			try {
	    				// A parse error is caught and the method returns false.
	    				ChargeRecordResponse response = JSONObject.parseObject(result, ChargeRecordResponse.class);
	    				if (response.getResCode()==0) {
	    					isStandard = true;
	    				}else {
	    					isStandard = false;
	    				}
	    				return isStandard;
	    			} catch (Exception e) {
	    				e.printStackTrace();
	    			}
	    			return false;
	    		}
	    		
	    		@Override
				public boolean onNothingFilter(String  result) {
	    			if(loadingDialog!=null&&loadingDialog.isShowing()){
	                    loadingDialog.dismiss();
	                    loadingDialog = null;
	                }
	    			boolean isStandard;
	    			try {
	    				ChargeRecordResponse response = JSONObject.parseObject(result, ChargeRecordResponse.class);
	    				// Example: resCode 0 or -1 gives false here, since those codes belong to
	    				// success and failure.
	    				if (response.getResCode()==0 || response.getResCode()==-1) {
	    					isStandard = false;
	    				}else {
	    					isStandard = true;
	    				}
	    				return isStandard;
	    			} catch (Exception e) {
	    				e.printStackTrace();
	    			}
	    			return false;
	    		}
	    		
	    		@Override
				public boolean onFailureFilter(String  result) {
	    			if(loadingDialog!=null&&loadingDialog.isShowing()){
	                    loadingDialog.dismiss();
	                    loadingDialog = null;
	                }
	    			boolean isStandard;
	    			try {
	    				ChargeRecordResponse response = JSONObject.parseObject(result, ChargeRecordResponse.class);
	    				if (response.getResCode()==-1) {
	    					isStandard = true;
	    				}else {
	    					isStandard = false;
	    				}
	    				return isStandard;
	    			} catch (Exception e) {
	    				e.printStackTrace();
	    			}
	    			// 无法解析的响应按失败处理
	    			return true;
	    		}
	    	});
	        // Sends the request object as the body and asks for a ChargeRecordResponse back.
	        httpHelper.sendPost( request, ChargeRecordResponse.class);
		}
	}
	
	private OkHttpHelper.HttpResponseHandler<ChargeRecordResponse> mHttpResponseHandler =  new OkHttpHelper.HttpResponseHandler<ChargeRecordResponse>() {
    	@Override
		public void onSuccess(ChargeRecordResponse result) {
			// On a first load, a null or empty record list goes to onNothing, which shows the
			// empty layout; otherwise the records are appended after data is cleared.
			if (action == 55) {
				// Clearing before bind2List makes a refresh replace the old rows instead of adding
				// to them.
				data.clear();
				List<ChargeRecord> list = result.getRechargeList();
				if(list==null || (list!=null&&list.isEmpty())){
					onNothing();
					return;
				}
			}
    		bind2List(result.getRechargeList());
    	}
    	
		@Override
		public void onNothing() {
			if (action == 55) {
				data.clear();
				adapter.notifyDataSetChanged();
				// onShowEmpty clears data again and hides the list.
				ToastUtils.showToast("暂时没有数据");
		        onShowEmpty();
			}else if (action == 66) {
				ToastUtils.showToast("暂时没有更多数据！");
			}
		}
		
		@Override
		public void onFinish() {
			// The list view is shown after a finished request that filled data; an empty one keeps
			// the hint onNothing showed.
			if (action == 55) {
				// Only actions 55 and 66 notify the adapter; any other value leaves the list as it
				// was.
				adapter.notifyDataSetChanged();
			}else if (action == 66) {
				adapter.notifyDataSetChanged();
			}
	        // Rows filtered out by bind2List can leave data empty even after a success, and then
	        // the list is not shown again.
	        if (!data.isEmpty()) {
	        	onShowList();
	        }
		}
		
		@Override
		public void onFailure() {
			// A failed first load replaces the list with the error layout; a failed load-more
			// keeps the rows and only shows a toast.
			if (action == 55) {
		        onShowError();
			}else if (action == 66) {
				ToastUtils.showToast("加载数据失败，请重试。");
			}
		}
		
		
    };
    
	/**
	 * Turns records into row maps; the label key joins optType and payType, so optType "0" and
	 * payType "1" give key "01".
	 */
	private void bind2List(List<ChargeRecord> results) {
		HashMap<String, String> mapStr = new HashMap<String, String>();
		mapStr.put("00", "支付宝充值");
		mapStr.put("01", "微信充值");
		mapStr.put("02", "京东充值");
		mapStr.put("04", "活动奖励");
		mapStr.put("05", "余额过期");
		
		mapStr.put("20", "账户支付");
		mapStr.put("21", "账户支付");
		mapStr.put("22", "账户支付");
		mapStr.put("23", "账户支付");
		mapStr.put("24", "活动奖励");
		mapStr.put("25", "余额过期");
		
		for ( int i=0 ;i < results.size();i++) {
			// Records whose amount is exactly zero get no row.
			if (results.get(i).getAmount()!=0.00) {
				Map<String, Object> map = new HashMap<String, Object>();
				String payType = results.get(i).getPayType();
				String optPay = results.get(i).getOptType()+payType;
				map.put("ItemOne", mapStr.get(optPay) + "");
				// Keeps the first 16 characters of the time; a shorter string throws
				// StringIndexOutOfBoundsException.
				map.put("ItemTwo", results.get(i).getOptTime().substring(0, 16));
				// Records with payType "4" or "5" show no order number.
				if ("4".equals(payType) || "5".equals(payType)) {
					map.put("ItemThree", "");
				}else {
					map.put("ItemThree", "订单号:"+ results.get(i).getAutoNum());
				}
				// optType "0" puts the amount in ItemFour with a plus sign and leaves ItemFive
				// empty; any other optType does the opposite with a minus. Example: optType "0"
				// and amount 50.0 give ItemFour "+ 50.0".
				map.put("ItemFour", "0".equals(results.get(i).getOptType())? "+ "+ results.get(i).getAmount():"");
				map.put("ItemFive", "0".equals(results.get(i).getOptType())? "":"- "+ results.get(i).getAmount());
				data.add(map);
			}
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the request held by httpHelper when the screen is destroyed.
		if (httpHelper!=null) {
			httpHelper.cancel();
			httpHelper=null;
		}
	}
}
