/*
 * Shows the signed-in customer's orders under two tabs, life orders (type 1) and business orders
 * (type 2), in a pull-to-refresh ZrcListView, and routes a tapped order to the screen for its
 * state. Tab changes come from clicks on the two headers, from left and right swipes fed through a
 * GestureDetector, and from a "change_map" broadcast; each goes through setOrderTypeStyle, which
 * resets paging, rebinds the adapter and starts a load. The refresh and load-more listeners send
 * Volley POST requests whose callbacks fill orderList or businessList and switch between the list
 * and the empty view. Tapping an order sends another request and opens a waiting, driving, payment
 * or detail screen from the response.
 */
package com.pingan.daijia4customer.ui.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.igexin.sdk.PushManager;
import com.pingan.daijia4customer.App;
import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.adapter.OrderListAdapter;
import com.pingan.daijia4customer.bean.order.BusinessOrderRes;
import com.pingan.daijia4customer.bean.order.OrderBean;
import com.pingan.daijia4customer.bean.order.OrderlistResponse;
import com.pingan.daijia4customer.bean.order.ReserveOrderDetail;
import com.pingan.daijia4customer.bean.order.ReserveOrderDetailRes;
import com.pingan.daijia4customer.bean.response.OrderResponse;
import com.pingan.daijia4customer.constant.Constant;
import com.pingan.daijia4customer.dialog.LoadingDialog;
import com.pingan.daijia4customer.request.RequestUtil;
import com.pingan.daijia4customer.ui.base.BaseActivity;
import com.pingan.daijia4customer.ui.business.BusinessDriverStartActivity;
import com.pingan.daijia4customer.ui.business.BusinessDrivingActivity;
import com.pingan.daijia4customer.ui.business.order.AcceptOrderActivity;
import com.pingan.daijia4customer.ui.business.order.ArriveOrderActivity;
import com.pingan.daijia4customer.ui.map.DrivingActivity;
import com.pingan.daijia4customer.ui.map.WaitDriverActivity;
import com.pingan.daijia4customer.util.MyRequest;
import com.pingan.daijia4customer.util.MyRequestParams;
import com.pingan.daijia4customer.util.MySlidingListener;
import com.pingan.daijia4customer.util.OrderInfoUtil;
import com.pingan.daijia4customer.util.ToastUtils;
import com.pingan.daijia4customer.util.UserInfoUtil;
import com.pingan.data.DriverType;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

public class OrderListActivity extends BaseActivity implements View.OnClickListener,ZrcListView.OnItemClickListener, MySlidingListener.SlidingListener, View.OnTouchListener {
    /**
     * Tags held in action so a shared response handler knows whether to replace the list (REFRESH)
     * or extend it (LOAD_MORE).
     */
    private static final int REFRESH = 55;
    private static final int LOAD_MORE = 66;
    private ZrcListView lvOrderList;

    /**
     * Backing list for the life tab; the adapter is built over it when orderType is 1, and
     * onActivityResult indexes into it.
     */
    private List<OrderBean> orderList;

    /**
     * Backing list for the business tab, bound to the adapter when orderType is 2.
     */
    private List<OrderBean> businessList;

    private OrderListAdapter adapter;

    /**
     * Offset sent as "currentPage" for life orders: 0 on refresh, then raised by 10 for each
     * load-more, so the third page asks for 20. Being static, it and orderType keep their values
     * across instances of this activity in the same process.
     */
    private static int currentPage;
    private RelativeLayout rlLifeDaijia;
    private RelativeLayout rlBusinessDaijia;
    private RelativeLayout rlNoOrder;
    private View vwLifeDaijia;
    private View vwBusinessDaijia;

    /**
     * Selected tab: 1 for life orders, 2 for business orders. Response handlers compare against it
     * to drop results for a tab that is no longer shown.
     */
    private static int orderType = 1;
    private int action = REFRESH;

    private TextView tvLifeDaijia;

    private TextView tvBusinessDaijia;

    /**
     * Position of the last tapped row, passed to OrderDetailActivity and read back in
     * onActivityResult to mark that row as evaluated.
     */
    private int index;

    /**
     * The one loading dialog shown at a time; each request that shows it replaces it, and every
     * callback and onStop dismiss it and set it to null.
     */
    private LoadingDialog loadingDialog;

    private GestureDetector mGestureDetector;

    private MySlidingListener mySlidingListener;

    private RelativeLayout rlMain;


    /**
     * Listens for "change_map11" through BaseActivity's registerAppReceiver; OrderChangeReceiver
     * accepts any action starting with "change_map".
     */
    private void registReceive(BroadcastReceiver br){
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("change_map11");
        registerAppReceiver(br, iFilter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered before any view is bound, and both lists exist before
        // setOrderTypeStyle builds an adapter over one of them.
        setContentView(R.layout.activity_order_list);
        registReceive(mReceiver);

        orderList = new ArrayList<OrderBean>();

        businessList = new ArrayList<OrderBean>();

        rlMain = (RelativeLayout) findViewById(R.id.rl_main);
        //触摸事件交给手势识别处理
        rlMain.setOnTouchListener(this);

        mySlidingListener = new MySlidingListener();

        mGestureDetector = new GestureDetector(getApplicationContext(), mySlidingListener);

        // The sliding listener calls back onSlidingLeft and onSlidingRight on this activity.
        mySlidingListener.setSlidingListener(this);

        lvOrderList = (ZrcListView) findViewById(R.id.lv_order_list);

        rlNoOrder = (RelativeLayout) findViewById(R.id.rl_no_order);

        rlLifeDaijia = (RelativeLayout) findViewById(R.id.rl_life_daijia);

        rlBusinessDaijia = (RelativeLayout) findViewById(R.id.rl_business_daijia);

        tvLifeDaijia = (TextView) findViewById(R.id.tv_life_daijia);

        tvBusinessDaijia = (TextView) findViewById(R.id.tv_business_daijia);

        vwLifeDaijia = findViewById(R.id.vw_life_daijia);

        vwBusinessDaijia = findViewById(R.id.vw_business_daijia);

        rlLifeDaijia.setOnClickListener(this);

        rlBusinessDaijia.setOnClickListener(this);

        Intent intent = getIntent();

        // Must run before setOrderTypeStyle, because a non-swipe tab change calls refresh(), which
        // needs the refresh listener already set.
        setRefreshAndLoad();

        // A non-null "statu" extra opens the business tab first; anything else opens the life tab.
        if (intent.getStringExtra("statu") != null) {
            setOrderTypeStyle(2);
        } else {
            setOrderTypeStyle(1);
        }

    }


    /**
     * A left swipe moves to the life tab. isSliding makes setOrderTypeStyle fetch directly and
     * makes the list listeners skip their own load.
     */
    @Override
    public void onSlidingLeft() {
        if (orderType != 1) {
            isSliding = true;
            setOrderTypeStyle(1);
        }
    }

    /**
     * A right swipe moves to the business tab; nothing happens if it is already shown.
     */
    @Override
    public void onSlidingRight() {
        if (orderType != 2) {
            isSliding = true;
            setOrderTypeStyle(2);
        }
    }


    /**
     * 添加ListView刷新与加载更多组件
     */
    private void setRefreshAndLoad() {
        SimpleHeader header = new SimpleHeader(this);
        header.setTextColor(0xff0066aa);
        header.setCircleColor(0xff33bbee);
        lvOrderList.setHeadable(header);

        SimpleFooter footer = new SimpleFooter(this);
        footer.setCircleColor(0xff33bbee);
        lvOrderList.setFootable(footer);

        lvOrderList.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // Skipped while isSliding is set, so a swipe does not load twice. getOrderList
                // and getBusinessOrder clear the flag.
                if (!isSliding) {
                    System.out.println("setOnRefreshStartListener");
                    // A refresh always restarts paging at offset 0 and marks the result for
                    // replacement.
                    currentPage = 0;
                    action = REFRESH;
                    if (orderType == 1) {
                        getOrderList(UserInfoUtil.getInstance().getLogin(), currentPage);
                    }else if(orderType == 2){
                        getBusinessOrder();
                    }
                }
            }
        });

        lvOrderList.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                if (!isSliding) {
                    System.out.println("setOnLoadMoreStartListener");
                    // Each load-more moves the offset on by 10. For business orders the offset is
                    // not sent, so getBusinessOrder reloads the same query.
                    currentPage += 10;
                    action = LOAD_MORE;
                    if (orderType == 1) {
                        getOrderList(UserInfoUtil.getInstance().getLogin(), currentPage);
                    }else if(orderType == 2){
                        getBusinessOrder();
                    }
                }
            }

            protected void finalize() throws Throwable {
                super.finalize();
                // Runs only when the garbage collector finalizes this listener object, not as part
                // of loading.
                if (orderType == 2) {
                    orderList.clear();
                }
            }
        });

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning the detector's result tells the root layout whether the touch was used by a
        // gesture.
        return mGestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch is passed to the detector before normal dispatch, so swipes that start over
        // the list rows are also seen; the event still reaches the views.
        mGestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onResume() {
        if (lvOrderList != null) {
            // Each return to this screen reloads the current tab through the refresh listener, so
            // changes made on order screens show up.
            lvOrderList.refresh();
        }
        super.onResume();
    }

    /**
     * Loads business orders. The request carries only linkTel and deviceType, so load-more replaces
     * the list with the same query's result.
     */
    private void getBusinessOrder() {
        // Cleared here, so a tab change made by a swipe lets later pulls and load-mores run again.
        isSliding = false;
        Map<String, String> params = new HashMap<String, String>();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("linkTel", UserInfoUtil.getInstance().getLogin());
        // The deviceType and linkTel identify the caller; no paging field is sent.
        jsonObject.put("deviceType", "0");
        params.put("message", jsonObject.toJSONString());

        MyRequestParams<OrderlistResponse> request = new MyRequestParams<OrderlistResponse>(Method.POST,
                OrderlistResponse.class, Constant.queryReserveOrder,
                new Response.Listener<OrderlistResponse>() {
                    @Override
                    public void onResponse(OrderlistResponse result) {
                        // Drops a reply that arrives after the user has gone back to the life tab,
                        // so businessList is not shown there.
                        if (orderType != 2) {
                            return;
                        }
                        if (result.getResCode() == 0) {
                            List<OrderBean> order = result.getOrderList();
                            // Ten rows or fewer ends load-more; for example, a reply with 7 orders
                            // hides the footer, while one with 11 keeps it.
                            if (order.size() <= 10) {
                                lvOrderList.stopLoadMore();
                            }
                            if (action == REFRESH) {
                                if (order.size() <= 0) {
                                    lvOrderList.setVisibility(View.GONE);
                                    rlNoOrder.setVisibility(View.VISIBLE);
                                } else {
                                    lvOrderList.setVisibility(View.VISIBLE);
                                    rlNoOrder.setVisibility(View.GONE);
                                }
                                businessList.clear();
                                businessList.addAll(order);
                                adapter.notifyDataSetChanged();
                                lvOrderList.setRefreshSuccess();
                            } else if (action == LOAD_MORE) {
                                // Load-more clears and refills rather than appending, because the
                                // reply holds the full result of the same query.
                                businessList.clear();
                                businessList.addAll(order);
                                adapter.notifyDataSetChanged();
                                lvOrderList.setLoadMoreSuccess();
                            }

                        } else {
                            // A non-zero resCode on refresh is treated as having no orders: it
                            // shows the empty view and a toast asking the user to order.
                            if(action == REFRESH){
                                ToastUtils.showToast("您还没有订单，快去下单吧");
                                lvOrderList.setRefreshSuccess();
                                lvOrderList.setVisibility(View.GONE);
                                rlNoOrder.setVisibility(View.VISIBLE);
                            }else if(action == LOAD_MORE){
                                lvOrderList.stopLoadMore();
                            }
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The error path does not check orderType, so a failure shows the empty
                        // view on whichever tab is current when it arrives.
                        lvOrderList.setRefreshFail();
                        ToastUtils.showToast("网络异常");
                        lvOrderList.stopLoadMore();
                        if(action == REFRESH){
                            lvOrderList.setVisibility(View.GONE);
                            rlNoOrder.setVisibility(View.VISIBLE);
                        }
                    }
                }, params);

        App.sQueue.add(request);
    }

    /**
     * Makes the "请求中..." dialog appear only on the first life-order request of this instance, not
     * on each refresh or load-more.
     */
    private boolean isFirstIn = true;

    /**
     * Set by a swipe and cleared by both fetch methods; while set, the list's refresh and
     * load-more listeners do nothing.
     */
    private boolean isSliding = false;

    /**
     * Loads one page of life orders from the given offset; the parameter shadows the static field
     * but both hold the same value when called here.
     */
    private void getOrderList(String phone, final int currentPage) {
        isSliding = false;
        Map<String, String> params = new HashMap<String, String>();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("currentPage", currentPage);
        jsonObject.put("deviceType", 0);
        jsonObject.put("linkTel", UserInfoUtil.getInstance().getLogin());
        // The phone argument is sent as userId, while linkTel is always the stored login.
        jsonObject.put("userId", phone);
        params.put("message", jsonObject.toJSONString());

        // The list is made visible before the request so the pull animation shows; the response
        // may hide it again.
        lvOrderList.setVisibility(View.VISIBLE);
        rlNoOrder.setVisibility(View.GONE);

        if (isFirstIn) {
            isFirstIn = false;
            loadingDialog = new LoadingDialog(OrderListActivity.this, R.style.loading_dialog,
                    "请求中...");
            loadingDialog.show();
        }

        MyRequestParams<OrderlistResponse> request = new MyRequestParams<OrderlistResponse>(Method.POST,
                OrderlistResponse.class, Constant.queryAllOrder,
                new Response.Listener<OrderlistResponse>() {
                    @Override
                    public void onResponse(OrderlistResponse result) {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                        try {
                            // Result codes 10001 and 10002 send the user to the re-login flow
                            // through RequestUtil instead of showing orders.
                            if (result.getResCode() == 10001 || result.getResCode() == 10002) {
                                RequestUtil.othersLogin(OrderListActivity.this);
                            } else if (result.getResCode() == 0) {
                                // Clears the stored new-order marker on any successful load, even
                                // if the tab has changed.
                                OrderInfoUtil.getInstance().setNewOrder("");
                                List<OrderBean> order = result.getOrderList();

                                // Ignores the rows when the business tab was selected meanwhile,
                                // but the dialog is still dismissed and the new-order marker
                                // cleared.
                                if (orderType == 1) {
                                    if (action == REFRESH) {
                                        if (order.size() <= 0) {
                                            lvOrderList.setVisibility(View.GONE);
                                            rlNoOrder.setVisibility(View.VISIBLE);
                                        } else {
                                            lvOrderList.setVisibility(View.VISIBLE);
                                            rlNoOrder.setVisibility(View.GONE);
                                        }
                                        orderList.clear();
                                        orderList.addAll(order);
                                        adapter.notifyDataSetChanged();
                                        lvOrderList.setRefreshSuccess();
                                        // After a refresh, load-more starts at once, so the list
                                        // keeps pulling the next page until a reply ends it.
                                        lvOrderList.startLoadMore();
                                    } else if (action == LOAD_MORE) {
                                        // Unlike business orders, life pages are appended, since
                                        // each request carries a higher offset.
                                        orderList.addAll(order);
                                        adapter.notifyDataSetChanged();
                                        lvOrderList.setLoadMoreSuccess();
                                    }
                                }
                            } else {
                                if (action == REFRESH) {
                                    ToastUtils.showToast("您还没有订单，快去下单吧");
                                    lvOrderList.setRefreshSuccess();
                                    lvOrderList.setVisibility(View.GONE);
                                    rlNoOrder.setVisibility(View.VISIBLE);
                                } else if (action == LOAD_MORE) {
                                    lvOrderList.stopLoadMore();
                                }
                            }

                        } catch (Exception e) {
                            // Any exception while handling the reply, such as a null order list,
                            // is reported to the analytics service and shown like a network
                            // failure.
                            MobclickAgent.reportError(mContext, e);
                            lvOrderList.setRefreshFail();
                            ToastUtils.showToast("网络异常");
                            lvOrderList.stopLoadMore();
                            if (action == REFRESH) {
                                lvOrderList.setVisibility(View.GONE);
                                rlNoOrder.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                        lvOrderList.setRefreshFail();
                        ToastUtils.showToast("网络异常");
                        lvOrderList.stopLoadMore();
                        if (action == REFRESH) {
                            lvOrderList.setVisibility(View.GONE);
                            rlNoOrder.setVisibility(View.VISIBLE);
                        }
                    }
                }, params);

        App.sQueue.add(request);
    }

    @Override
    public void onClick(View v) {
        // Header taps switch tabs without isSliding, so setOrderTypeStyle reloads through
        // lvOrderList.refresh().
        switch (v.getId()) {
            case R.id.rl_life_daijia: // 生活代驾
                setOrderTypeStyle(1);
                break;

            case R.id.rl_business_daijia: // 商务代驾
                setOrderTypeStyle(2);

                break;
        }

    }

    /**
     * Business taps go straight to queryReserveOrderDetail. Life taps record the order code and
     * status in OrderInfoUtil and branch on status, with values under 5 treated as open and others
     * as finished.
     */
    @Override
    public void onItemClick(ZrcListView parent, View view, int position, long id) {
        index = position;
        OrderBean orderInfo = null;
        if (orderType == 1) {
            orderInfo = orderList.get(position);
        } else if (orderType == 2) {
            orderInfo = businessList.get(position);
            queryReserveOrderDetail(orderInfo.getOrdCode(), orderInfo.getStatus() + "");
            return;
        }

        OrderInfoUtil.getInstance().setOrderCode(orderInfo.getOrdCode());
        OrderInfoUtil.getInstance().setStatus(orderInfo.getStatus());


        if (orderInfo.getStatus() < 5) {
            // An order with orderSource "5" gets setCreateOrder before the other checks, so it may
            // be sent twice below.
            if("5".equals(orderInfo.getOrderSource())){
                setCreateOrder(orderInfo.getOrdCode(), orderInfo.getOrderSource(), orderInfo.getStatus());
            }
            // A paid open order shows its detail rather than resuming the trip.
            if (orderInfo.getIsPaid() == 1) {
                toOrderDetail(orderList.get(index));
            } else {
                // Unpaid status 4 only sends setCreateOrder here; for example, status 4 with
                // isPaid 0 makes that one request and opens no screen. Other open statuses reopen
                // the live trip.
                if (orderInfo.getStatus() == 4) {
                    setCreateOrder(orderInfo.getOrdCode(), orderInfo.getOrderSource(), orderInfo.getStatus());
                } else {
                    // With isMainOrder 0, setCreateOrder also runs, with status -1, before the
                    // current-order lookup.
                    if (orderInfo.getIsMainOrder() == 0) {
                        setCreateOrder(orderInfo.getOrdCode(), orderInfo.getOrderSource(), -1);
                    }
                    handleCurOrder(orderInfo.getOrdCode(), UserInfoUtil.getInstance().getLogin(),
                            orderInfo.getStatus());
                }
            }
        } else {
            toOrderDetail(orderList.get(index));
        }
    }

    /**
     * Posts the order code with this device's push client id from PushManager to the delsClientId
     * endpoint; the body always sends orderSource "0". A successful reply is not read, only a
     * failure toast is shown.
     */
    private void setCreateOrder(String orderCode, String orderSource, int status) {
        JSONObject param = new JSONObject();
        param.put("ordCode", orderCode);
        param.put("clientId", PushManager.getInstance().getClientid(this));
        param.put("orderSource", "0");
        MyRequest<String> request = new MyRequest<String>(Method.POST, String.class, Constant.delsClientId,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {

                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtils.showToast("网络异常");
                    }
                }, param.toJSONString());
        App.sQueue.add(request);

    }

    /**
     * Asks the server for the order's live state, stores the resultOrder JSON through
     * setCurDriver, then opens the screen for the status given by the caller, not one from the
     * reply.
     */
    private void handleCurOrder(String orderCode, String phone, final int status) {
        JSONObject param = new JSONObject();
        param.put("userId", phone);
        param.put("deviceType", 0);
        param.put("status", status);
        param.put("ordCode", orderCode);

        loadingDialog = new LoadingDialog(OrderListActivity.this, R.style.loading_dialog, "正在跳转...");
        loadingDialog.show();

        MyRequest<String> request = new MyRequest<String>(Method.POST, String.class, Constant.currentOrder,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                        JSONObject json = JSONObject.parseObject(result);

                        // Same re-login codes as the list request; any other non-zero code shows a
                        // failure toast.
                        if (json.getIntValue("resCode") == 10001 || json.getIntValue("resCode") == 10002) {
                            RequestUtil.othersLogin(OrderListActivity.this);
                        } else if(json.getIntValue("resCode") == 0){
                            JSONObject curDriver = json.getJSONObject("resultOrder");
                            OrderInfoUtil.getInstance().setCurDriver(curDriver.toString());

                            // Status 1 and 2 open WaitDriverActivity with type 1 or 2 and set
                            // App.pushReceiver; status 3 opens DrivingActivity with "startDriving"
                            // and sets App.pushDriving. Other statuses store the driver data and
                            // open nothing.
                            if (status == 1) {
                                App.pushReceiver = true;
                                //跳转到接单页面
                                Intent toReceivePage = new Intent(OrderListActivity.this.mContext,
                                        WaitDriverActivity.class);
                                toReceivePage.putExtra("type", 1);
                                OrderListActivity.this.mContext.startActivity(toReceivePage);
                            } else if (status == 2) {
                                App.pushReceiver = true;
                                //跳转到准备页面
                                Intent toReadyPage = new Intent(OrderListActivity.this.mContext,
                                        WaitDriverActivity.class);
                                toReadyPage.putExtra("type", 2);
                                OrderListActivity.this.mContext.startActivity(toReadyPage);

                            } else if (status == 3) {
                                App.pushDriving = true;
                                // 跳转到行驶页面
                                Intent toDrivingPage = new Intent(OrderListActivity.this.mContext,
                                        DrivingActivity.class);
                                toDrivingPage.putExtra("from", "startDriving");
                                OrderListActivity.this.mContext.startActivity(toDrivingPage);
                            }
                    }else {
                    	 ToastUtils.showToast("获取当前订单失败");
                    }
                }},
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                        ToastUtils.showToast("网络异常");
                    }
                }, param.toJSONString());

        App.sQueue.add(request);
    }


    /**
     * Business orders go two ways: status 4 loads payment data and opens OrderPayActivity, and any
     * other status loads the reserve detail and opens the step screen that matches the status.
     */
    private void queryReserveOrderDetail(final String ordCode , final String status){

        loadingDialog = new LoadingDialog(OrderListActivity.this, R.style.loading_dialog, "请求中...");
        loadingDialog.show();

        Map<String, String> params = new HashMap<String, String>();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ordCode", ordCode);
        jsonObject.put("status", status);

        params.put("message", jsonObject.toJSONString());

        // The status string comes from an int joined with "", so parseInt always gets a plain
        // number here.
        if(4 == Integer.parseInt(status)){
            MyRequestParams<String> request = new MyRequestParams<String>(Method.POST,
                    String.class, Constant.orderDetailToPay,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                                loadingDialog = null;
                            }
                            // The flag is set before content is checked, so it stays set even when
                            // "暂无数据" is shown.
                            App.pushOrderPay = true;
                            JSONObject content = JSONObject.parseObject(response).getJSONObject("content");
                            if (content == null) {
                                ToastUtils.showToast("暂无数据");
                                return;
                            }
                            // The "content" object is mapped to OrderBean and passed to
                            // OrderPayActivity with type 1.
                            OrderBean bean = JSONObject.parseObject(content.toString(), OrderBean.class);
                            OrderInfoUtil.getInstance().setOrderCode(bean.getOrdCode());
                            Intent topay = new Intent();
                            topay.putExtra("orderInfo", bean);
                            topay.putExtra("type", 1);
                            topay.setClass(OrderListActivity.this, OrderPayActivity.class);
                            startActivity(topay);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                                loadingDialog = null;
                            }
                            ToastUtils.showToast("网络异常");
                        }
                    }, params);
            App.sQueue.add(request);
        }else {
            MyRequestParams<ReserveOrderDetailRes> request = new MyRequestParams<ReserveOrderDetailRes>(Method.POST,
                    ReserveOrderDetailRes.class, Constant.queryReserveOrderDetail,
                    new Response.Listener<ReserveOrderDetailRes>() {
                        @Override
                        public void onResponse(ReserveOrderDetailRes result) {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                                loadingDialog = null;
                            }
                            if(result.getResCode() == 0){

                                ReserveOrderDetail reserve = result.getEpo();
                                if (reserve == null) {
                                    ToastUtils.showToast("暂无数据");
                                    return;
                                }
                                Intent intent = new Intent();
                                String startLonLat = reserve.getOrdReserveStartLonLat();
                                // Longitude is the text before the first comma; latitude runs from
                                // after that comma up to but not including the last character. For
                                // "12.5,30.25x", lon is 12.5 and lat 30.25.
                                reserve.setLon(Double.parseDouble(startLonLat.substring(0, startLonLat.indexOf(","))));
                                reserve.setLat(Double.parseDouble(startLonLat.substring(startLonLat.indexOf(",") + 1,
                                        startLonLat.length() - 1)));
                                intent.putExtra("reserve", reserve);
                                intent.putExtra("ordCode", ordCode);
                                switch (Integer.parseInt(status)) {
                                    case 1:                     // 待接单
                                        intent.putExtra("fromInto", "2");
                                        intent.setClass(OrderListActivity.this, AcceptOrderActivity.class);
                                        break;
                                    case 2:                     // 待到达
                                        intent.setClass(OrderListActivity.this, ArriveOrderActivity.class);
                                        break;
                                    case 12:                       // 待代驾
                                        intent.setClass(OrderListActivity.this, BusinessDriverStartActivity.class);
                                        break;
                                    case 3:                       // 行驶中
                                        intent.setClass(OrderListActivity.this, BusinessDrivingActivity.class);
                                        break;
                                    // Any status not listed, such as dispatching, returns before
                                    // startActivity so no screen opens.
                                    default:                    // 其它状态（如派单中）不跳转
                                        return;
                                }
                                startActivity(intent);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                                loadingDialog = null;
                            }
                        }
                    }, params);
            App.sQueue.add(request);
        }
    }

    /**
     * An order without a reserve time is loaded as a life order; one with a reserve time is loaded
     * as a business order.
     */
    private void toOrderDetail(OrderBean bean) {
        if (bean.getReserveTime() == null || "".equals(bean.getReserveTime())) {
            queryLifeOrder(bean);
        } else {
            queryOrderDetail(bean.getOrdCode());
        }

    }

    /**
     * Sends its fields as a JSON string body, unlike queryOrderDetail, which wraps them under
     * "message". Both open OrderDetailActivity with request code 12 and the tapped index.
     */
    private void queryLifeOrder(final OrderBean bean) {
        loadingDialog = new LoadingDialog(OrderListActivity.this, R.style.loading_dialog,
                "请求中...");
        loadingDialog.show();

        JSONObject params = new JSONObject();
        params.put("ordCode", bean.getOrdCode());
        params.put("linkTel", UserInfoUtil.getInstance().getLogin());
        params.put("deviceType", "0");

        MyRequest<OrderResponse> request = new MyRequest<OrderResponse>(Method.POST, OrderResponse.class,
                Constant.orderDetail, new Response.Listener<OrderResponse>() {

            @Override
            public void onResponse(OrderResponse result) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                if (result.getResCode() == 0) {
                    OrderBean bean = result.getOrder();
                    if (bean == null) {
                        ToastUtils.showToast("暂无数据");
                        return;
                    }
                    // This local shadows the orderType field; it only picks the detail screen's
                    // mode.
                    DriverType orderType = DriverType.life;
                    OrderDetailActivity.openDetailForResult(OrderListActivity.this, orderType, bean, 12, index);
                }
            }
        },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                    }
                }, params.toJSONString());
        App.sQueue.add(request);
    }

    private void queryOrderDetail(String ordCode) {
        loadingDialog = new LoadingDialog(OrderListActivity.this, R.style.loading_dialog, "请求中...");
        loadingDialog.show();

        Map<String, String> params = new HashMap<String, String>();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ordCode", ordCode);

        params.put("message", jsonObject.toJSONString());

        MyRequestParams<BusinessOrderRes> request = new MyRequestParams<BusinessOrderRes>(Method.POST,
                BusinessOrderRes.class, Constant.queryOrderDetail,
                new Response.Listener<BusinessOrderRes>() {
                    @Override
                    public void onResponse(BusinessOrderRes result) {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                        if (result.getResCode() == 0) {
                            OrderBean orderBean = result.getEpo();
                            if (orderBean == null) {
                                ToastUtils.showToast("暂无数据");
                                return;
                            }
                            OrderDetailActivity.openDetailForResult(OrderListActivity.this, DriverType.business, orderBean, 12,
                                    index);
                        }

                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                    }
                }, params);

        App.sQueue.add(request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 12 is the one used by both detail openers. A "goBackHome" extra closes this
        // list even if the result code is not 11.
        if (requestCode == 12) {
            if (data != null) {
                if ("goBackHome".equals(data.getStringExtra("goBackHome"))) {
                    finish();
                }
            }
            // Result code 11 with isEvaluation true marks the row at the returned index as
            // evaluated ("1"); an index of -1 or past the end of orderList is ignored.
            if (resultCode == 11) {
                if (data != null) {
                    int index = data.getIntExtra("index", -1);
                    boolean isEvaluation = data.getBooleanExtra("isEvaluation", false);
                    if (isEvaluation) {
                        if (index != -1) {
                            if (orderList.size() > index) {
                                orderList.get(index).setIsEval("1");
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The adapter must be built over the chosen list before this call. action is reset so the
     * first reply after a tab change replaces the list.
     */
    private void initAdapter() {
        lvOrderList.setAdapter(adapter);
        lvOrderList.setOnItemClickListener(this);
        action = REFRESH;
    }


    /**
     * Shared by taps, swipes, the broadcast and onCreate: resets the offset, stores the tab,
     * styles the headers, builds a new adapter over that tab's list, then loads it.
     */
    private void setOrderTypeStyle(int ordType) {

        currentPage = 0;
        orderType = ordType;

        // Only orderList is cleared; businessList keeps its rows until the next business reply
        // replaces them.
        if(adapter != null && orderList != null){
            orderList.clear();
            adapter.notifyDataSetChanged();
        }

        if (orderType == 1) {
            tvLifeDaijia.setTextColor(Color.parseColor("#2370c0"));
            vwLifeDaijia.setVisibility(View.VISIBLE);
            tvBusinessDaijia.setTextColor(Color.parseColor("#3e3a39"));
            vwBusinessDaijia.setVisibility(View.GONE);
            adapter = new OrderListAdapter(orderList, OrderListActivity.this, ordType);
        } else if (orderType == 2) {
            tvLifeDaijia.setTextColor(Color.parseColor("#3e3a39"));
            vwLifeDaijia.setVisibility(View.GONE);
            tvBusinessDaijia.setTextColor(Color.parseColor("#2370c0"));
            vwBusinessDaijia.setVisibility(View.VISIBLE);
            adapter = new OrderListAdapter(businessList, OrderListActivity.this, ordType);
        }

        initAdapter();

        // A swipe loads directly and getOrderList or getBusinessOrder clears the flag; otherwise
        // refresh() runs the pull-to-refresh listener, which loads the tab.
        if(isSliding){
            action = REFRESH;
            if (orderType == 1) {
                getOrderList(UserInfoUtil.getInstance().getLogin(), currentPage);
            }else if(orderType == 2){
                getBusinessOrder();
            }
        }else {
            lvOrderList.refresh();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissing here keeps the dialog from outliving the screen; any callback arriving later
        // finds the field null and skips the dismiss.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Created with the activity so onCreate can register it before the views are set up.
     */
    private OrderChangeReceiver mReceiver = new OrderChangeReceiver();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mReceiver != null)
            unregisterReceiver(mReceiver);
    }

    private class OrderChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any action starting with "change_map" switches to the business tab and reloads it.
            if (intent.getAction().startsWith("change_map")) {
                setOrderTypeStyle(2);
            } 
        }

    }
}
