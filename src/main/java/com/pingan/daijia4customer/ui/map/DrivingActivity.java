/*
 * Shows a customer's driver on a Baidu map in one of two modes, chosen by the "from" intent extra:
 * live tracking during a trip, or replay of a finished order's route. In live mode, initData seeds
 * lat/lon from the stored current driver and onMapLoaded places the car marker. After that,
 * OrderChangeReceiver rewrites lat, lon, curKm and curFee and calls moveMark. In track mode,
 * onMapLoaded parses the route JSON extras, draws them through drawTrack and zooms the map to fit
 * the markers. A payment broadcast hands the order to OrderPayActivity and closes this screen.
 */
package com.pingan.daijia4customer.ui.map;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.pingan.daijia4customer.App;
import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.bean.driver.DriverBean;
import com.pingan.daijia4customer.bean.order.OrderBean;
import com.pingan.daijia4customer.request.RequestUtil;
import com.pingan.daijia4customer.ui.base.BaseActivity;
import com.pingan.daijia4customer.ui.feedback.ComplaintActivity;
import com.pingan.daijia4customer.ui.order.OrderPayActivity;
import com.pingan.daijia4customer.util.DeviceUtil;
import com.pingan.daijia4customer.util.MarkerAddUtil;
import com.pingan.daijia4customer.util.OrderInfoUtil;
import com.pingan.daijia4customer.util.StringUtils;
import com.pingan.daijia4customer.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 功能：代驾中司机
 *
 * @ClassName: DrivingActivity
 */
public class DrivingActivity extends BaseActivity implements BaiduMap.OnMarkerClickListener, View.OnClickListener,
        BaiduMap.OnMapLoadedCallback {


    /**
     * Values of the "from" extra that onCreate, initData and onMapLoaded compare against; any
     * other value leaves the map with no marker or route.
     */
    public static final String FROM_START_DRIVING = "startDriving";
    public static final String FROM_ORDER_TRACK = "orderTrack";

    private LinearLayout llDriverInfo;
    private TextView tvInfo;
    private TextView tvDriverName;
    private ImageView ivIcon;
    private ImageView ivPhone;
    private ImageView ivChat;
    private BaiduMap mBaiduMap = null;
    private MapView mMapView = null;
    private MarkerAddUtil markerUtil = null;
    private DriverBean driverInfo = null;
    /**
     * Car marker, created only by addBusMark and moved by moveMark.
     */
    private Marker bus;
    /**
     * Car position, written by initData and by each change_map10 broadcast, and read by addBusMark
     * and moveMark.
     */
    private double lon, lat;
    /**
     * Route points for track mode; filled in onMapLoaded and shortened in place by drawTrack.
     */
    private List<LatLng> trackPoins = new ArrayList<LatLng>();
    /**
     * Marker options for the route's start, end and business point, kept so onMapLoaded can give
     * them to the overlay manager for zoomToSpan.
     */
    private MarkerOptions startOptions;
    private MarkerOptions endOptions;
    private MarkerOptions businessOptions;

    private Projection pj = null;
    private Intent intent;
    private String from;
    private OrderChangeReceiver mReceiver = new OrderChangeReceiver();
    /**
     * Trip distance and fee as received strings for the info window; reset to "0" in onCreate and
     * in addBusMark.
     */
    private String curKm;
    private String curFee;

    /**
     * Listens for position updates (change_map10) and the switch to payment (change_map4), from
     * this app only.
     */
    void registReceive(BroadcastReceiver br) {
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("change_map10");
        iFilter.addAction("change_map4");
        registerAppReceiver(br, iFilter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driving);
        setTitle("代驾中");
        showRightBtn("投诉");
        curKm = "0";
        curFee = "0";
        // Registering before the pushDriving check gives onDestroy's unconditional
        // unregisterReceiver a matching registration, even when the activity finishes at once.
        registReceive(mReceiver);
        // The screen opens only when App.pushDriving is set; the flag is cleared here and again in
        // onResume, so one set admits one launch.
        if (!App.pushDriving) {
            finish();
            return;
        }

        App.pushDriving = false;

        // A failure while building views or reading driver data is printed and reported to
        // analytics instead of crashing, which can leave fields such as driverInfo null.
        try {
            initView();
            intent = getIntent();
            from = intent.getStringExtra("from");

            // Track mode hides the driver card and the complaint link.
            if (FROM_ORDER_TRACK.equals(from)) {
                setTitle("订单轨迹");
                llDriverInfo.setVisibility(View.GONE);
                tvInfo.setVisibility(View.GONE);
            }

            // initMap must run before initData, because the MarkerAddUtil built there takes
            // mBaiduMap.
            initMap();
            initData();

            if (driverInfo != null) {
                RequestUtil.displayImage(driverInfo.getHeaderImgUrl(), ivIcon);
                if (!StringUtils.isBlank(driverInfo.getDriverName())) {
                    tvDriverName.setText(driverInfo.getDriverName());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.reportError(mContext, e);
        }
    }

    /**
     * The first point gets the end icon and the finish pop-up, and the last point gets the start
     * icon. An empty list throws in get and only shows the track-error toast. A single point gets
     * both markers but no polyline, only the "not collected" toast. The list passed in is changed
     * in place.
     */
    private void drawTrack(List<LatLng> poins) {

        try {

            LatLng end = poins.get(0);
            LatLng start = poins.get(poins.size() - 1);
            startOptions = markerUtil.addMarker2(start, R.drawable.dw_qswz_icon);
            endOptions = markerUtil.addMarker2(end, R.drawable.dw_zdwz_icon);
            markerUtil.addPop(end, markerUtil.initFinishView());
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast("行驶轨迹异常");
            return;
        }
        if (poins.size() < 2) {
            ToastUtils.showToast("还未采集轨迹");
        } else {
            // Above 10000 points, i is 10000 divided by the excess. Each pass removes index i*j
            // when it lies strictly between i and 10000, then removes index 1, so the first point
            // stays. Example: 10500 points give an excess of 500 and i = 20, with passes for j =
            // 500 down to 1.
            if (poins.size() > 10000) {
                int more = poins.size() - 10000;
                int i = 10000 / more;
                for (int j = more; j >= 1; j--) {
                    if (i * j < 10000 && i * j > i) {
                        poins.remove(i * j);
                    }
                    poins.remove(1);
                }
            }

            OverlayOptions ooPolyline = new PolylineOptions().width(10)
                    .color(getResources().getColor(R.color.blue)).points(poins);
            mBaiduMap.addOverlay(ooPolyline);
        }


    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    /**
     * Clearing pushDriving on every resume stops a later set from being consumed by an already
     * open screen.
     */
    @Override
    protected void onResume() {
        App.pushDriving = false;
        mMapView.onResume();
        super.onResume();
    }

    /**
     * Each object's "ordLonLat" is read as "longitude,latitude" and built into a latitude-first
     * LatLng; "121.5,31.2" becomes LatLng(31.2, 121.5). Points with either value below 0.000001,
     * such as zero or negative, are skipped. A missing key or a value without a comma throws to
     * the caller.
     */
    private List<LatLng> getTrackPoints(String trackJson) {
        List<LatLng> list = new ArrayList<LatLng>();
        JSONArray jArray = JSONArray.parseArray(trackJson);

        for (Object object : jArray) {

            String llStr = JSONObject.parseObject(object.toString()).getString("ordLonLat");

            if (Double.valueOf(llStr.split(",")[1]) < 0.000001 || Double.valueOf(llStr.split(",")[0]) < 0.000001) {

                continue;

            }

            LatLng ll = new LatLng(Double.valueOf(llStr.split(",")[1]), Double.valueOf(llStr.split(",")[0]));

            list.add(ll);
        }


        return list;
    }


    private void initView() {
        llDriverInfo = (LinearLayout) findViewById(R.id.ll_daijia_driver_info);
        tvInfo = (TextView) findViewById(R.id.tv_info);
        tvDriverName = (TextView) findViewById(R.id.tv_driver_name);
        ivIcon = (ImageView) findViewById(R.id.iv_icon);
        tvInfo.setOnClickListener(this);
        ivPhone = (ImageView) findViewById(R.id.ivPhone);
        ivChat = (ImageView) findViewById(R.id.ivChat);
        ivChat.setOnClickListener(this);
        ivPhone.setOnClickListener(this);
    }

    /**
     * Runs only outside track mode. It loads the current driver from OrderInfoUtil's stored JSON
     * and seeds lat/lon from the driver when both coordinates exceed 0.000001, otherwise from the
     * customer's App.myLatLng. If no driver is parsed, lat and lon keep their default 0.
     */
    private void initData() {
        markerUtil = new MarkerAddUtil(this, mBaiduMap);

        if (!FROM_ORDER_TRACK.equals(from)) {
            driverInfo = JSONObject.parseObject(OrderInfoUtil.getInstance().getCurDriver(), DriverBean.class);
            if (driverInfo != null) {
                if (driverInfo.getLat() > 0.000001 && driverInfo.getLon() > 0.000001) {
                    lat = driverInfo.getLat();
                    lon = driverInfo.getLon();
                } else {
                    lat = App.myLatLng.latitude;
                    lon = App.myLatLng.longitude;
                }
            }
        }
    }

    /**
     * Registers this activity for marker clicks and for the map-loaded callback that starts all
     * drawing.
     */
    void initMap() {
        // 地图初始化
        mMapView = (MapView) findViewById(R.id.bmapView);
        mMapView.showZoomControls(false);
        mBaiduMap = mMapView.getMap();
        UiSettings mUiSettings = mBaiduMap.getUiSettings();
        mUiSettings.setOverlookingGesturesEnabled(false); // 设置地图是否可倾斜
        mBaiduMap.setOnMarkerClickListener(this);

        mMapView.showScaleControl(false); // 不显示比例尺
        mBaiduMap.setOnMapLoadedCallback(this);
    }


    /**
     * Clears every overlay, animates to the car at zoom 15 and adds the car marker with a zeroed
     * distance/fee pop-up. It runs once when the map loads in live mode; later updates go through
     * moveMark.
     */
    public void addBusMark() {
        mBaiduMap.clear();
        LatLng ll = new LatLng(lat, lon);
        MapStatus mMapStatus = new MapStatus.Builder().target(ll).zoom(15).build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        mBaiduMap.animateMapStatus(mMapStatusUpdate);
        bus = markerUtil.addMarker(ll, R.drawable.icon_bus_orange);
        curKm = "0";
        curFee = "0";
        markerUtil.addPop(ll, markerUtil.initDrivingView(curKm, curFee));
    }

    /**
     * Recenters only when isInShow reports the car near an edge or off screen. Then it moves the
     * existing marker and replaces the info window with the current distance and fee. Exceptions,
     * such as bus being null when addBusMark has not run, are printed and ignored.
     */
    public void moveMark() {
        try {
            LatLng ll = new LatLng(lat, lon);

            if (isInShow(ll)) {
                MapStatus mMapStatus = new MapStatus.Builder().target(ll).zoom(15).build();
                MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                mBaiduMap.animateMapStatus(mMapStatusUpdate);
            }
            bus.setPosition(ll);
            markerUtil.hideInfoWindow();
            markerUtil.addPop(ll, markerUtil.initDrivingView(curKm, curFee));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Projects the point to pixels and returns true when it falls outside an inner box, so true
     * means the map should recenter. The box spans 1/8 to 7/8 of the display width and 1/8 to 9/10
     * of the map view height; on a 1080 px display, x from 136 to 944 counts as inside. Returns
     * false if projection fails.
     */
    public boolean isInShow(LatLng ll) {
        boolean result = false;

        try {
            pj = mBaiduMap.getProjection();

            Point screenLocation = pj.toScreenLocation(ll);

            int x = screenLocation.x;
            int y = screenLocation.y;

            int scrX = getWindowManager().getDefaultDisplay().getWidth();
            int mapY = mMapView.getHeight();
            if (x > (scrX * 1 / 8) && x < (scrX * 7 / 8) && y > (mapY * 1 / 8) && y < (mapY * 9 / 10)) {
                return result;
            }

            result = true;

            return result;
        } catch (Exception e) {
            e.printStackTrace();

        }

        return result;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {

        // Returning false leaves marker clicks to the map's default handling.
        return false;
    }

    /**
     * Each branch reads driverInfo. For chat, a connected IM client opens the private chat
     * directly. Otherwise, with a stored token, it requests a connection and opens the chat
     * straight after; with no token it only shows a failure toast.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.tv_info) {
            Intent i = new Intent(this, ComplaintActivity.class);
            i.putExtra("driverCode", driverInfo.getDriverCode());
            startActivity(i);
        } else if (v.getId() == R.id.ivPhone) {
            String driverPhone = driverInfo.getWorkMobile();
            DeviceUtil.call(this, driverPhone);
        } else if (v.getId() == R.id.ivChat) {
            String driverCode = driverInfo.getDriverCode();
            String driverName = driverInfo.getDriverName();

            if (App.rongIsConnect) {
                RongIM.getInstance().startPrivateChat(this, driverCode, "聊天");
            } else {
                if (!StringUtils.isBlank(App.rongToken)) {
                    RequestUtil.imConnect(App.rongToken, driverCode, driverName);
                    RongIM.getInstance().startPrivateChat(this, driverCode, "聊天");
                } else {
                    ToastUtils.showToast("聊天服务器连接失败");
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Broadcasts "closeChat" before unregistering the receiver and destroying the map view,
        // which is then nulled.
        Intent intent = new Intent("closeChat");
        sendBroadcast(intent);
        unregisterReceiver(mReceiver);
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        mMapView = null;
        super.onDestroy();
    }

    /**
     * Animates the map to the given center and zoom level.
     */
    public void changRoom(float zoom, LatLng ll) {// 缩放级别，经纬度
        MapStatus mMapStatus2 = new MapStatus.Builder().target(ll).zoom(zoom).build();
        MapStatusUpdate mMapStatusUpdate2 = MapStatusUpdateFactory.newMapStatus(mMapStatus2);
        mBaiduMap.animateMapStatus(mMapStatusUpdate2);
    }

    @Override
    public void onMapLoaded() {

        if (FROM_START_DRIVING.equals(from)) {
            addBusMark();
        } else if (FROM_ORDER_TRACK.equals(from)) {

            // "trackArray" holds the route. A non-empty "trackArray1" adds more points after it,
            // with an extra marker on its first point.
            String trackArray = intent.getStringExtra("trackArray");
            String trackArray1 = intent.getStringExtra("trackArray1");
            trackPoins = getTrackPoints(trackArray);

            if(trackArray1!=null&&!trackArray1.equals("")){

                List<LatLng> businessPoints = getTrackPoints(trackArray1);
                if (!businessPoints.isEmpty()) {
                    LatLng latlng = businessPoints.get(0);
                    trackPoins.addAll(businessPoints);
                    businessOptions = markerUtil.addMarker2(latlng, R.drawable.dw_siwz_icon);
                }
            }
            // drawTrack fills startOptions and endOptions, which the overlay manager then adds and
            // fits into view with zoomToSpan.
            drawTrack(trackPoins);
            MyOverlayManager overlayManager = new MyOverlayManager(mBaiduMap);
            List<OverlayOptions> list = new ArrayList<OverlayOptions>();
            list.add(startOptions);
            list.add(endOptions);
            list.add(businessOptions);
            overlayManager.setData(list);
            overlayManager.addToMap();
            overlayManager.zoomToSpan();

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result from a launched activity closes this screen.
        finish();
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * change_map10 carries distance, fee and the car's lat/lon as strings; change_map4 carries the
     * OrderBean for payment.
     */
    private class OrderChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("change_map10")) {
                // The action text from index 10 is "10", so status is always 10 on this branch.
                int status = Integer.valueOf(intent.getAction().substring(10));
                if (status == 10) {
                    curKm = intent.getStringExtra("curKm");
                    curFee = intent.getStringExtra("curFee");
                    // A missing or non-numeric lat or lon throws inside onReceive, before moveMark
                    // runs.
                    lat = Double.valueOf(intent.getStringExtra("lat"));
                    lon = Double.valueOf(intent.getStringExtra("lon"));
                    moveMark();
                }
            } else if (intent.getAction().equals("change_map4")) {
                Intent toPay = new Intent(DrivingActivity.this, OrderPayActivity.class);
                OrderBean orderInfo = (OrderBean) intent.getSerializableExtra("orderInfo");
                toPay.putExtra("orderInfo", orderInfo);
                startActivity(toPay);
                // Finishing after starting payment keeps Back from returning to this map.
                finish();
            }
        }
    }
}
