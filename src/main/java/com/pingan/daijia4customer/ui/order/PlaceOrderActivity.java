/*
 * Shows the dispatch map while an order waits for a driver. On creation it binds the views, sets
 * up the base map, zooms to the pickup point held in App.waitLatLng and draws one marker for each
 * driver in the static list Location3Activity.driverListLife. Tapping the start or end address
 * opens SearchPoiActivity; the result fills in the address text, and for the end address it also
 * shows a price that PriceManger works out from the returned distance. A receiver is registered in
 * initView and unregistered in onDestroy, and it closes the screen when a driver rejects or
 * cancels the order. A single back press is swallowed.
 */
package com.pingan.daijia4customer.ui.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.pingan.daijia4customer.App;
import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.bean.driver.DriverBean;
import com.pingan.daijia4customer.data.PriceManger;
import com.pingan.daijia4customer.ui.base.BaseMapActivity;
import com.pingan.daijia4customer.ui.map.Location3Activity;
import com.pingan.daijia4customer.ui.map.SearchPoiActivity;
import com.pingan.daijia4customer.util.DeviceUtil;
import com.pingan.daijia4customer.util.DialogAction;
import com.pingan.daijia4customer.util.DialogUtils;
import com.pingan.daijia4customer.util.MarkerAddUtil;
import com.pingan.daijia4customer.util.StringUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

/**
 * 下单时，派单地图页面
 */
public class PlaceOrderActivity extends BaseMapActivity {
    private TextView mTvTitle;
    private EditText mEtStartAddress, mEtEndAddress;
    private TextView mTvCancel, mTvPrice;
    private LinearLayout mLlPrice;
    private View viewPrice;

    // 跳转上车地址
    private static final int STARTREQUESTCODE = 0;
    // 跳转下车地址
    private static final int ENDREQUESTCODE = 3;

    /**
     * Broadcast actions the receiver tells apart; senders must use exactly these strings, or the
     * screen never reacts.
     */
    private static final String DRIVER_REJECT_ORDER_ACTION = "change_map9";
    private static final String DRIVER_CANCEL_ORDER_ACTION = "change_map11";

    /**
     * Kept in a field so onDestroy can unregister the same instance that initView registered.
     */
    private OrderCancelReceiver receiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_order);
        initView();
        initMap();
        // Created after initMap because it needs mBaiduMap; addDriverList below depends on it, so
        // the order of these calls matters.
        markerUtil = new MarkerAddUtil(this, mBaiduMap);
        // Centers on the pickup point at zoom level 18 before the driver markers are added.
        changRoom(18, App.waitLatLng);
        // 填充司机图层
        addDriverList();

    }

    /**
     * Leaves the map empty when the shared driver list is null or empty; otherwise each driver
     * gets a distance, an arrival time and a marker.
     */
    private void addDriverList() {
        List<DriverBean> driverBeans = Location3Activity.driverListLife;
        if (driverBeans == null
                || driverBeans.size() == 0) {
            return;
        }

        for (int i = 0; i < driverBeans.size(); i++) {
            // The distance goes from meters to kilometers at one decimal; for example 2345 m gives
            // 2.345, which is formatted as "2.3" and parsed to 2.3f. Locale.US keeps the decimal
            // separator a dot, so Float.parseFloat can read it under any device locale.
            DriverBean driver = driverBeans.get(i);
            // 计算司机到上车点的距离
            driver.setDistanceKm(Float.parseFloat(new DecimalFormat("0.0 ", new DecimalFormatSymbols(Locale.US)).format(driver
                    .getJuliMi() / 1000.0)));
            // 设置司机到上车点需要的时间
            driver.setArriveTime(getArriveTime(driver.getJuliMi()));
            // The marker view is built from the driver after the distance and arrival time are
            // set, so it can show both.
            markerUtil.addMarker2(driver.getLat(), driver.getLon(), markerUtil.getDriverInfoView(driver), null);
        }
    }

    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.center);
        findViewById(R.id.left_img).setVisibility(View.GONE);
        mTvCancel = (TextView) findViewById(R.id.right_tvw);
        mEtStartAddress = (EditText) findViewById(R.id.et_start_address);
        mEtEndAddress = (EditText) findViewById(R.id.et_end_address);
        mLlPrice = (LinearLayout) findViewById(R.id.ll_price);
        mTvPrice = (TextView) findViewById(R.id.tv_price);
        viewPrice = findViewById(R.id.view_price);
        mTvTitle.setText("正在派单");
        mTvCancel.setText("取消订单");
        // All three listeners route to onClick below, which also calls the base class handler
        // first.
        mTvCancel.setOnClickListener(this);
        mEtStartAddress.setOnClickListener(this);
        mEtEndAddress.setOnClickListener(this);

        // 注册司机拒单和取消订单的广播
        receiver = new OrderCancelReceiver();
        registerCancelOrder(receiver);

        // 开始定位，更改地图控件界面
        startLocation();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.right_tvw:
                // Only asks for confirmation; the actual cancellation is left to DialogUtils.
                DialogUtils.orderCancelConfirm(this, "频繁的取消代驾会影响你的信誉，您确定要取消代驾吗?");
                break;
            case R.id.et_start_address:
                selectedAddress(STARTREQUESTCODE);
                break;
            case R.id.et_end_address:
                selectedAddress(ENDREQUESTCODE);
                break;
            default:
                break;
        }
    }

    /**
     * Passes the pickup and device positions only when they are known, but always passes both
     * address strings. The requestCode extra is added only for the end address, which lets the
     * search screen tell the two cases apart; the result returns to onActivityResult with the same
     * code.
     */
    private void selectedAddress(int requestCode) {
        Intent pointsIntent = new Intent(PlaceOrderActivity.this, SearchPoiActivity.class);
        if (App.waitLatLng != null) {
            pointsIntent.putExtra("latitude", App.waitLatLng.latitude);
            pointsIntent.putExtra("longitude", App.waitLatLng.longitude);
        }
        pointsIntent.putExtra("currentAddr", App.waitAddr);
        if (App.myLatLng != null) {
            pointsIntent.putExtra("myLatitude", App.myLatLng.latitude);
            pointsIntent.putExtra("myLongitude", App.myLatLng.longitude);
        }
        pointsIntent.putExtra("myAddr", App.myAddr);
        if (requestCode == ENDREQUESTCODE) {
            pointsIntent.putExtra("requestCode", requestCode);
        }
        startActivityForResult(pointsIntent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 99 with data is handled; any other return from the search screen leaves
        // the fields unchanged.
        if (resultCode != 99 || data == null) {
            return;
        }
        switch (requestCode) {
            case STARTREQUESTCODE:

                mEtStartAddress.setText(data.getStringExtra("addrName"));
                break;
            case ENDREQUESTCODE:
                String addrName = data.getStringExtra("addrName");
                // Falls back to 5000 m when no distance is returned. The price is still shown even
                // when the address name is blank and the text is kept.
                int distanceM = data.getIntExtra("distanceM", 5000);
                if (!StringUtils.isBlank(addrName)) {
                    mEtEndAddress.setText(addrName);
                }
                // The price row and its divider stay hidden until the first end address comes
                // back.
                viewPrice.setVisibility(View.VISIBLE);
                mLlPrice.setVisibility(View.VISIBLE);
                mTvPrice.setText(PriceManger.calPriceMethod(distanceM) + "元");
                break;
            default:
                break;
        }
    }

    /**
     * 司机拒绝师傅取消订单
     */
    private class OrderCancelReceiver extends BroadcastReceiver {
        /**
         * Runs on the main thread, so it can show dialogs and finish the activity directly.
         */
        public OrderCancelReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("getAction=" + intent.getAction());
            // A rejection shows a dialog in which both buttons close the screen; a cancellation
            // closes it at once.
            if (intent.getAction().equals(DRIVER_REJECT_ORDER_ACTION)) {
                // 弹出拒单详情 参数为拒单理由：无可用司机
                DialogUtils.Confirm(PlaceOrderActivity.this, "司机忙碌，暂时无法提供服务，仍需代驾服务，请拨打400-000-0000联系客服",
                        new DialogAction() {
                            @Override
                            public void OK() {
                                // Starts the call to the support line and then finishes this
                                // screen.
                                DeviceUtil.call(PlaceOrderActivity.this, "4000000000");
                                PlaceOrderActivity.this.finish();

                            }

                            @Override
                            public void NO() {
                                super.NO();
                                PlaceOrderActivity.this.finish();
                            }
                        });

            } else if (intent.getAction().equals(DRIVER_CANCEL_ORDER_ACTION)) {
                PlaceOrderActivity.this.finish();
            }
        }
    }

    /**
     * 注册广播 接收司机拒绝订单和师傅取消订单的通知
     */
    private void registerCancelOrder(BroadcastReceiver broadcastReceiver) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DRIVER_REJECT_ORDER_ACTION);
        intentFilter.addAction(DRIVER_CANCEL_ORDER_ACTION);
        // Goes through the base class helper; the matching unregisterReceiver call is in
        // onDestroy.
        registerAppReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Only delegates; location handling is left to the base map activity.
        super.onReceiveLocation(location);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards against onDestroy running before initView has created the receiver.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 拦截back按钮
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            // Consuming the first press keeps the screen open; repeat events from a held key fall
            // through to the default handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
