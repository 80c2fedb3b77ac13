/*
 * Shows a finished order passed in the intent, as either a business or a life order. onCreate
 * picks a DetailHelper from the "type" extra. That helper supplies two things: a BaseDataIniter
 * that fills the summary views, and an OrderFeeDetailAdapterCreater whose rows FeeDetail builds
 * the first time the fee section is expanded. The buttons open the comment screen, request the
 * driving track, or go home. A successful comment hides its button and sets isEvaluation, which
 * onBackClick returns to the caller together with the static mIndex that openDetailForResult
 * stored.
 */
package com.pingan.daijia4customer.ui.order;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pingan.daijia4customer.App;
import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.bean.driver.DriverBean;
import com.pingan.daijia4customer.bean.order.OrderBean;
import com.pingan.daijia4customer.constant.Constant;
import com.pingan.daijia4customer.dialog.LoadingDialog;
import com.pingan.daijia4customer.request.RequestUtil;
import com.pingan.daijia4customer.ui.base.BaseActivity;
import com.pingan.daijia4customer.ui.map.DrivingActivity;
import com.pingan.daijia4customer.ui.map.Location3Activity;
import com.pingan.daijia4customer.util.DateTimeUtil;
import com.pingan.daijia4customer.util.MyRequest;
import com.pingan.daijia4customer.util.OrderInfoUtil;
import com.pingan.daijia4customer.util.ToastUtils;
import com.pingan.daijia4customer.util.UserInfoUtil;
import com.pingan.data.DriverType;
import com.pingan.util.DateFromatUtil;
import com.pingan.util.WeakHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class OrderDetailActivity extends BaseActivity {
    /**
     * Read from the "orderInfo" extra in onCreate; every view-filling class below reads it, so it
     * must be set before initView runs.
     */
    private OrderBean orderBean;
    /**
     * Static, so it holds the list position from the most recent openDetailForResult call with a
     * non-negative code, across instances. It is -1 until such a call, and it is forwarded to the
     * comment screen and back to the list.
     */
    private static int mIndex = -1;

    private View buttonComment;
    private DetailHelper detailHelper;
    // 是否已经评价过了,评价之后返回列表页,改变评价状态
    private boolean isEvaluation;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The helper is resolved before anything else, because initView and the data initers
        // depend on it. When the type is unknown the activity closes without reading the order.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        setTitle("订单详情");
        detailHelper = createDetailHelper();
        if (detailHelper == null) {
            finish();
        } else {
            orderBean = getOrderbean();
            initView();
        }
    }

    private OrderBean getOrderbean() {
        // Cast directly; a missing extra yields null, and isEval and the view fillers then
        // dereference it.
        Serializable serializableExtra = getIntent().getSerializableExtra("orderInfo");
        return (OrderBean) serializableExtra;
    }

    /**
     * The resultCode argument is used as the request code. A negative value opens the screen with
     * plain startActivity and leaves mIndex untouched. Otherwise index is stored in mIndex before
     * the for-result launch. When orderType is null nothing is started.
     */
    public static void openDetailForResult(Activity activity, DriverType orderType, Serializable data, int resultCode,int index) {
        if (orderType != null) {
            Intent intent = new Intent(activity, OrderDetailActivity.class);
            intent.putExtra("orderInfo", data);
            intent.putExtra("type", orderType.name());
            if(resultCode<0){
                activity.startActivity(intent);
            }else{
                mIndex = index;
                activity.startActivityForResult(intent, resultCode);
            }
        }
    }

    public static void openDetail(Activity activity,DriverType orderType,Serializable data){
    	// Passes -1 for both code and index, so this always takes the plain startActivity path.
    	openDetailForResult(activity, orderType, data, -1,-1);
    }

    private DetailHelper createDetailHelper() {
        String type = getIntent().getStringExtra("type");
        // Matches the "type" extra against the enum constant names written by openDetailForResult.
        // Any other value, or a missing extra, returns null, and onCreate then finishes.
        return DriverType.business.name().equals(type) ? new BusinessDetailHelper()
                : DriverType.life.name().equals(type) ? new LifeDetailHelper() : null;
    }

    private void initView() {
        buttonComment = findViewById(R.id.btn_to_comment);
        buttonComment.setOnClickListener(clickListener);
        findViewById(R.id.tv_goback_home).setOnClickListener(clickListener);
        findViewById(R.id.ll_order_track).setOnClickListener(clickListener);
        // An order counts as already evaluated when its isEval string is non-empty, so the comment
        // button is hidden from the start.
        if (isEval()) {
            buttonComment.setVisibility(View.GONE);
        }

        // Fills the summary views through the type-specific initer, so business and life orders
        // differ in which fields and labels appear.
        detailHelper.createBaseDataIniter().init();

        // Not kept in a field; the instance stays reachable through the click listener it installs
        // on the unfold view.
        new FeeDetail((ScrollView) findViewById(R.id.scrollView));
    }
    
    /**
     * Posts the order code, user id and deviceType 0 to the track endpoint, with a loading dialog
     * shown for the duration. Both the success and the error callback dismiss the dialog before
     * handling the result.
     */
    private void getOrdertrack(String ordCode,String userId){
    	JSONObject params = new JSONObject();
		params.put("ordCode", ordCode);
		params.put("deviceType", 0);
		params.put("userId", userId);
		final LoadingDialog loadingDialog = new LoadingDialog(this, R.style.loading_dialog, "");
		loadingDialog.show();
        MyRequest<String> request = new MyRequest<String>(Request.Method.POST, String.class, Constant.orderTrack, new Response.Listener<String>() {
			@Override
			public void onResponse(String result) {
				if(loadingDialog!=null&&loadingDialog.isShowing()){
					loadingDialog.dismiss();
				}
				JSONObject json = JSONObject.parseObject(result);
				// resCode 10001 or 10002 hands off to RequestUtil.othersLogin. Code 0 opens
				// DrivingActivity with the track list serialized as a JSON string and tagged with
				// "from" = "orderTrack". Any other code only shows a toast.
				if(json.getInteger("resCode")==10001||json.getInteger("resCode")==10002){
					RequestUtil.othersLogin(OrderDetailActivity.this);
				}else if(json.getInteger("resCode")==0){
					Intent toDriving = new Intent(mContext,DrivingActivity.class);
					toDriving.putExtra("from", "orderTrack");
					toDriving.putExtra("trackArray", json.getJSONArray("orderTrackList").toString());
					mContext.startActivity(toDriving);
				}else{
					ToastUtils.showToast("轨迹异常");
				}
			}
		}, new Response.ErrorListener() {
			@Override 
			public void onErrorResponse(VolleyError error) {
				if(loadingDialog!=null&&loadingDialog.isShowing()){
					loadingDialog.dismiss();
				}
				ToastUtils.showToast("网络异常");
			}
		},params.toJSONString());
		App.sQueue.add(request);
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_to_comment:
                    onClickToComment();
                    break;
                case R.id.tv_goback_home:
                	// Sets RESULT_OK with a "goBackHome" marker for a caller that started this
                	// screen for a result, then opens Location3Activity and finishes.
                	Intent goHome = new Intent();
        	        goHome.putExtra("goBackHome", "goBackHome");
        	        setResult(RESULT_OK, goHome);
        	        
                	Intent tohome = new Intent(OrderDetailActivity.this,Location3Activity.class);
    				startActivity(tohome);
    				finish();
                	break;
                case R.id.ll_order_track:
                	// The global flag is set before the request is sent, whether or not the track
                	// request later succeeds.
                	App.pushDriving = true;
                	getOrdertrack(orderBean.getOrdCode(), UserInfoUtil.getInstance().getLogin());
                	break;
            }
        }

        private void onClickToComment() {
            // Does nothing for an order already evaluated. Otherwise it passes the order code,
            // driver code, end time, life/business flag and list index to the comment screen under
            // request code 99.
            if (!isEval()) {
                Intent toCom = new Intent(OrderDetailActivity.this, DriverCommentActivity.class);
                toCom.putExtra("orderCode", orderBean.getOrdCode());
                toCom.putExtra("driverCode", orderBean.getDriverCode());
                toCom.putExtra("endTime", orderBean.getOrdEdTime());
                toCom.putExtra("isLife", detailHelper.isLifeOrder());
                toCom.putExtra("index", mIndex);
                startActivityForResult(toCom, 99);
            }
        }
    };

    
    //评审后btn_to_comment消掉，则在返回列表时刷新状态，改为已评价
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Only the result code is checked (-1 is RESULT_OK), not the request code, so any child
    	// finishing with RESULT_OK hides the comment button and marks the order as evaluated.
    	if (-1 == resultCode) {
    		buttonComment.setVisibility(View.GONE);
    		isEvaluation=true;
    	}
    }

	@Override
	public void onBackClick(View v) {
		// Returns result code 11 with the evaluation flag and the list index so the list can
		// update that row.
		Intent intent = new Intent(this,OrderListActivity.class);
		intent.putExtra("isEvaluation", isEvaluation);
		intent.putExtra("index", mIndex);
		setResult(11, intent);
		super.onBackClick(v);
	}

    private boolean isEval() {
        return !TextUtils.isEmpty(orderBean.getIsEval());
    }
    
    /**
     * Fills the summary fields shared by both order types. Subclasses call super.init() first and
     * then add their own fields, and they may override the address getters and getDriverTime.
     */
    private abstract class BaseDataIniter {
        public void init() {    //默认
        	//司机信息处理
            TextView tvDriverName = (TextView) findViewById(R.id.tv_driver_name);
            // Driver name and driver code are joined by four spaces on one line.
            tvDriverName.setText(orderBean.getDriverName() + "    " + orderBean.getDriverCode());//司机信息
            //起点
            TextView tvStartAddr = (TextView) findViewById(R.id.tv_start_addr);
            tvStartAddr.setText(getFromStreet());
           //终点
            TextView tvEndAddr = (TextView) findViewById(R.id.tv_end_addr);
            tvEndAddr.setText(getOrdFinalStreet());
            //金额
            if (orderBean.getOrdAmount() != 0) {
                TextView tvMoney = (TextView) findViewById(R.id.tv_money);
                tvMoney.setText(new StringBuilder().append(orderBean.getOrdAmount()).append("元").toString());
            }
            //头像
            final String headerImgUrl = getHeaderImgUrl();
            if (!TextUtils.isEmpty(headerImgUrl)) {
                ImageView ivIcon = (ImageView) findViewById(R.id.iv_icon);
                RequestUtil.displayImage(headerImgUrl,ivIcon);
            }
        }
        private String getHeaderImgUrl() {
        	String headerImgUrl = orderBean.getHeaderImgUrl();
        	if (TextUtils.isEmpty(headerImgUrl)) {
                // Falls back to the current driver JSON kept by OrderInfoUtil; if it parses to
                // null, the empty value from the order is returned.
                DriverBean driverBean = JSONObject.parseObject(OrderInfoUtil.getInstance().getCurDriver(), DriverBean.class);
                if (driverBean != null) {
                    headerImgUrl = driverBean.getHeaderImgUrl();
                }
        	}
        	return headerImgUrl;
        }

        protected CharSequence getFromStreet() {
            return orderBean.getFromStreet();
        }

        protected CharSequence getOrdFinalStreet() {
            return orderBean.getOrdFinalStreet();
        }

        protected abstract int getDriverTime();
    }

    private class LifeOrderBaseDataIniter extends BaseDataIniter {
        @Override
        public void init() {    //生活订单
            super.init();//先执行父类的初始化

            TextView tvDistanceKm = (TextView) findViewById(R.id.tv_distance_km);
            // Renders kilometres and then minutes, e.g. "12.5公里    47分钟"; if either time fails to
            // parse, getDriverTime gives -1 and the text shows "-1分钟".
            tvDistanceKm.setText(new StringBuilder().append(orderBean.getTotalKm()).append("公里    ").append(getDriverTime()).append("分钟").toString());

            TextView tvOrderTime = (TextView) findViewById(R.id.tv_order_time);
            tvOrderTime.setText(orderBean.getOrdEdTime());
        }

		@Override
		protected int getDriverTime() {
			
			// Uses -1 from either parse as the unparseable marker.
			long beginTime = DateFromatUtil.parse(orderBean .getOrdBgTime());
            long endTime =DateFromatUtil.parse(orderBean .getOrdEdTime());
            if(beginTime!=-1&&endTime!=-1){
            	// Whole minutes, truncated by integer division: a 2,850,000 ms span becomes 2850 s
            	// and then 47 minutes.
            	return Long.valueOf((endTime-beginTime)/1000/60).intValue();
            }else{
            	return -1;
            }
		}
    }

    private static final class LifeOrderAdapterCreater extends OrderFeeDetailAdapterCreater {
        public LifeOrderAdapterCreater(OrderBean orderBean) {
            super(orderBean);
        }

        @Override
        public List<Map<String, String>> getServiceFeeDetail() {
            List<Map<String, String>> datas = new ArrayList<Map<String, String>>();
            datas.add(createItemFee("开始时间", orderBean.getOrdBgTime()));
            datas.add(createItemFee("结束时间", orderBean.getOrdEdTime()));
            // e.g. totalKm "12.5" and mileageFee 38.9 give "(12.5公里) 38元".
            String feeDesc = String.format(Locale.getDefault(), "(%s公里) %d元", orderBean.getTotalKm(), Double.valueOf(orderBean.getMileageFee()).intValue());
            datas.add(createItemFee("里程费用", feeDesc));
            String waitFeeDesc = "";
            // waitTimeSum is a numeric string divided by 60 and rounded up, so "125" gives 3分钟. A
            // null sum shows 0分钟 but still prints the wait fee.
            if(orderBean.getWaitTimeSum()!=null){
            	waitFeeDesc = "(" +
            			(int)Math.ceil((Float.parseFloat(orderBean.getWaitTimeSum())/60))
            			+ "分钟)" + Double.valueOf(orderBean.getWaitFee()).intValue() + "元";
            }else{
            	waitFeeDesc = "(" +
            			(int)Math.ceil(0d)
            			+ "分钟)" + Double.valueOf(orderBean.getWaitFee()).intValue() + "元";
            }
            
            datas.add(createItemFee("等待费用", waitFeeDesc));
            // The %d format requires getSlowTimeSum to return an integral type; a floating value
            // would throw IllegalFormatConversionException.
            String slowFeeDesc = String.format(Locale.getDefault(), "(%d分钟)%d元", orderBean.getSlowTimeSum(), Double.valueOf(orderBean .getSlowFee()).intValue());
            datas.add(createItemFee("低速费用", slowFeeDesc));
            return datas;
        }
    }

    /**
     * Life variant: builds the life fee rows and summary, and reports isLifeOrder as true for the
     * comment screen.
     */
    private final class LifeDetailHelper extends DetailHelper {
        @Override
        public OrderFeeDetailAdapterCreater getAdapterCreater() {
            return new LifeOrderAdapterCreater(orderBean);
        }

        @Override
        public boolean isLifeOrder() {
            return true;
        }
        @Override
        public BaseDataIniter createBaseDataIniter() {
            return new LifeOrderBaseDataIniter();
        }
    }

    /**
     * Business variant: keeps the default isLifeOrder of false.
     */
    private final class BusinessDetailHelper extends DetailHelper {
        @Override
        public OrderFeeDetailAdapterCreater getAdapterCreater() {
            return new BusinessOrderAdapterCreater(orderBean);
        }
        @Override
        public BaseDataIniter createBaseDataIniter() {
            return new BusinessOrderBaseDataIniter();
        }
    }
    private class BusinessOrderBaseDataIniter extends BaseDataIniter {
    	@Override
    	public void init() {    //商务订单
    		super.init();//先执行父类的初始化
    		
    		// Reveals the order-type marker that only business orders show.
    		findViewById(R.id.iv_type).setVisibility(View.VISIBLE);
    		
    		TextView tvDistanceKm = (TextView) findViewById(R.id.tv_distance_km);
    		// Unlike a life order, the distance field shows only the order's totalTime with a
    		// minutes suffix, without kilometres.
    		tvDistanceKm.setText(new StringBuilder().append(getDriverTime()).append("分钟").toString());
    	}
    	
    	@Override
    	protected int getDriverTime() {
    		return orderBean.getTotalTime();
    	}
    	
    	/**
    	 * Business orders show the reservation addresses instead of the street fields used by the
    	 * base class.
    	 */
    	protected CharSequence getFromStreet() {
    		return orderBean.getOrdReserveAdress();
    	}
    	
    	protected CharSequence getOrdFinalStreet() {
    		return orderBean.getOrdFianlAddress();
    	}
    }
    
    /**
     * Fixes the row order for every order type: the type's service rows, then the coupon row, then
     * one or two payment rows, then insurance. createData is final so subclasses can change only
     * the service rows.
     */
    private abstract static class OrderFeeDetailAdapterCreater extends FeeDetailAdapterCreater {
        public OrderFeeDetailAdapterCreater(OrderBean orderBean) {
            super(orderBean);
        }

        @Override
        protected final List<Map<String, String>> createData() {
            List<Map<String, String>> datas = new ArrayList<Map<String, String>>();

            datas.addAll(getServiceFeeDetail());

            datas.add(createItemFee("代驾券抵扣", getDaijiaquanDesc(orderBean)));
            datas.addAll(getPayDatas(orderBean.getPayType()));

            // The insurance row is added only for a non-zero amount.
            if (orderBean.getInsuranceAmount() != 0) {
                datas.add(createItemFee("保险费", new StringBuilder().append(orderBean.getInsuranceAmount()).append("元").toString()));
            }
            return datas;
        }

        protected abstract List<Map<String, String>> getServiceFeeDetail();

        private Map<String, String> createPayUserMoneyItem(OrderBean orderBean) {
            // The account-paid amount is truncated to whole yuan, e.g. 15.6 gives "15元".
            return createItemFee("账户支付", new StringBuilder().append(Double.valueOf(orderBean.getPayUserAccountMoney()).intValue()).append("元").toString());
        }
        /**
         *  处理订单支付方式 
         */
        private List<Map<String, String>> getPayDatas(int payType) {
            List<Map<String, String>> datas = new ArrayList<Map<String, String>>();
            // Codes 0 to 4 each map to a single payment row, and code 3 is account-only. Codes 5
            // to 8 pair a cash, Alipay, WeChat or JD row with the account row. Any other code
            // shows "其他支付" plus the account row.
            switch (payType) {
                case 0:
                    datas.add(createItemFee("支付宝支付", getActualAmount()));
                    break;
                case 1:
                    datas.add(createItemFee("微信支付", getActualAmount()));
                    break;
                case 2:
                    datas.add(createItemFee("京东支付", getActualAmount()));
                    break;
                case 3:
                    datas.add(createPayUserMoneyItem(orderBean));
                    break;
                case 4:
                    datas.add(createItemFee("现金支付", getActualAmount()));
                    break;
                case 5:
                	datas.add(createItemFee("现金支付", getActualAmount()));
                    datas.add(createPayUserMoneyItem(orderBean));
                	break;
                case 6:
                	datas.add(createItemFee("支付宝支付", getActualAmount()));
                    datas.add(createPayUserMoneyItem(orderBean));
                	break;
                case 7:
                	datas.add(createItemFee("微信支付", getActualAmount()));
                    datas.add(createPayUserMoneyItem(orderBean));
                	break;
                case 8:
                	datas.add(createItemFee("京东支付", getActualAmount()));
                    datas.add(createPayUserMoneyItem(orderBean));
                	break;
                default:
                    datas.add(createItemFee("其他支付", getActualAmount()));
                    datas.add(createPayUserMoneyItem(orderBean));
                    break;
            }
            return datas;
        }
        private String getActualAmount(){
        	// The actual amount is appended as is, without the truncation used for the account
        	// amount.
        	return new StringBuilder().append(orderBean.getActualAmount()).append("元").toString();
        }

        protected String getDaijiaquanDesc(OrderBean orderBean) {
            // The same truncated coupon value fills both slots: a favourFee of 20.0 gives
            // "(20元代驾券)20元".
            int money = Double.valueOf(orderBean.getFavourFee()).intValue();
            return String.format(Locale.getDefault(), "(%d元代驾券)%d元", money, money);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_order_fee_detail;
        }
    }
    
    private static final class BusinessOrderAdapterCreater extends OrderFeeDetailAdapterCreater {
    	public BusinessOrderAdapterCreater(OrderBean orderBean) {
    		super(orderBean);
    	}
    	
    	protected List<Map<String, String>> getServiceFeeDetail() {
    		List<Map<String, String>> datas = new ArrayList<Map<String, String>>();
    		// Business rows: reservation start and end, reserved duration in hours, driving start,
    		// service fee, overtime and overtime fee.
    		datas.add(createItemFee("预约时间", orderBean.getReserveTime()));
    		datas.add(createItemFee("结束时间", orderBean.getReserveEndTime()));
    		datas.add(createItemFee("预约时长", new StringBuilder().append(DateTimeUtil.changeDouble(orderBean.getReserveTimeLong())).append("小时").toString()));
    		datas.add(createItemFee("开车时间", orderBean.getOrdBgTime()));
    		datas.add(createItemFee("服务费", new StringBuilder().append(orderBean.getOrdReserveFee()).append("元").toString()));
    		// Overtime seconds are divided by 60 to show minutes.
    		datas.add(createItemFee("超时时间", new StringBuilder().append(orderBean.getOrdOutTimes()/60).append("分钟").toString()));
    		datas.add(createItemFee("超时费用", new StringBuilder().append(orderBean.getOrdOutTimeFee()).append("元").toString()));
    		return datas;
    	}
    }

    /**
     * Strategy chosen once in onCreate. It pairs the summary initer with the fee-row builder for
     * one order type, and tells the comment screen whether the order is a life order.
     */
    private abstract class DetailHelper {
        public abstract OrderFeeDetailAdapterCreater getAdapterCreater();

        public boolean isLifeOrder() {
            return false;
        }

        public abstract BaseDataIniter createBaseDataIniter();
    }

    /**
     * Owns the collapsible fee section. It starts hidden, builds its rows on the first expand, and
     * toggles visibility and the unfold label after that.
     */
    private final class FeeDetail {
        private final LinearLayout feeDetailGroup;
        private final MyHandler myHandler;

        public FeeDetail(ScrollView scrollView) {
            feeDetailGroup = (LinearLayout) scrollView.findViewById(R.id.fee_detail_group);
            feeDetailGroup.setVisibility(View.GONE);
            myHandler = new MyHandler(this);
            TextView unfold = (TextView) scrollView.findViewById(R.id.tv_unfold);

            unfold.setOnClickListener(createFoldClickListener(scrollView, unfold));
        }

        private View.OnClickListener createFoldClickListener(final ScrollView scrollView, final TextView unfold) {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int focus;
                    // Each click flips the state. Collapsing scrolls to the top and expanding
                    // scrolls to the bottom so the newly shown rows come into view.
                    if (feeDetailGroup.getVisibility() == View.VISIBLE) {
                        setVisibility(View.GONE);
                        unfold.setText("显示费用明细");
                        unfold.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ddxq_body_down_icon, 0);
                        focus = View.FOCUS_UP;
                    } else {
                        setVisibility(View.VISIBLE);
                        unfold.setText("收起费用明细");
                        unfold.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ddxq_body_up_icon, 0);
                        focus = View.FOCUS_DOWN;
                    }

                    // The scroll is posted rather than run inline, so it runs after this click
                    // returns and after the visibility change has been applied.
                    myHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(focus);
                        }
                    });
                }
            };
        }

        /**
         * 设置子视图的显示隐藏
         */
        private void setVisibility(int visibility) {
            // Rows are created only on the first expand; the child count check stops later expands
            // from adding duplicates.
            if (visibility == View.VISIBLE && feeDetailGroup.getChildCount() == 0) {
                infalteChildView();
            }
            feeDetailGroup.setVisibility(visibility);
        }

        // 填充子视图
        private void infalteChildView() {

            OrderFeeDetailAdapterCreater adapterCreater = detailHelper.getAdapterCreater();
            SimpleAdapter simpleAdapter = adapterCreater.createAdapter();

            int count = simpleAdapter.getCount();
            int driverHeight = feeDetailGroup.getResources().getDimensionPixelSize(R.dimen.dp_16);
            // Adds a spacer view between rows but not after the last one. Nine fee rows give eight
            // spacers and seventeen children.
            for (int i = 0; i < count; i++) {
                feeDetailGroup.addView(simpleAdapter.getView(i, null, null));
                if (i < count - 1) {
                    // 添加分隔条
                    View view = new View(feeDetailGroup.getContext());
                    // -2 is WRAP_CONTENT for the width; the height comes from the dp_16 dimension.
                    ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(-2, driverHeight);
                    view.setLayoutParams(layoutParams);
                    feeDetailGroup.addView(view);
                }
            }
        }
    }

    /**
     * Used here only to post the scroll runnable; it handles no messages.
     */
    private static final class MyHandler extends WeakHandler<FeeDetail> {
        public MyHandler(FeeDetail t) {
            super(t);
        }

        @Override
        public void handleMessage(Message msg, FeeDetail t) {
        }
    }
}
