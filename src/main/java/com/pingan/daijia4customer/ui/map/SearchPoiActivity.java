/*
 * Lets the user pick a place from a map or a keyword search and hands it back to the calling
 * screen. The map opens centred on coordinates passed in the intent, and each time the camera
 * settles, the new centre is reverse-geocoded into a list of nearby places. Focusing the search
 * field hides the map and shows up to five saved history entries. Typing runs a 10 km nearby
 * keyword search that replaces the list. Tapping an entry returns its coordinates and name with
 * result code 99; when requestCode is 3, a driving route is planned first and the name and
 * distance are returned instead. The flags isInputSearch and isClearSearch decide which
 * asynchronous result may overwrite the adapter.
 */
package com.pingan.daijia4customer.ui.map;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.pingan.daijia4customer.App;
import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.ui.base.BaseActivity;
import com.pingan.daijia4customer.util.OtherInfoUtil;
import com.pingan.daijia4customer.util.StringUtils;
import com.pingan.daijia4customer.util.ToastUtils;
import com.pingan.util.LogUtils;
import com.pingan.util.NetworkUtil;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own click, text, focus, geocoder and route-plan listener; POI keyword results go
 * to the separate static listener at the end of the class.
 */
public class SearchPoiActivity extends BaseActivity implements OnClickListener,
        TextWatcher, OnFocusChangeListener, OnGetGeoCoderResultListener,
        OnGetRoutePlanResultListener {
    // loaction view
    private AutoCompleteTextView atSearchKey = null;
    private TextView tvCancel = null;
    private TextView mTvCurrentCity;
    private ListView listView;
    private LocationAdapter locationAdapter;
    /**
     * True while the search field has focus, so reverse-geocode results arriving then do not
     * replace the history or search list.
     */
    private boolean isInputSearch = false;

    private LinearLayout llMyAddr;
    private TextView tvCurrentAddr;
    /**
     * The user's own position from the intent, used for the location marker, the relocate button
     * and the "my address" row.
     */
    private double myLatitude, myLongitude;
    /**
     * Overwritten in loadView by the intent extra, which is null when that extra is absent.
     */
    private String myAddr = "";
    // Map view
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private GeoCoder geoCoder = null;
    /**
     * The most recent reverse-geocode list, restored when the search is cancelled or the field
     * loses focus.
     */
    private List<LocationBean> locations2Poi = new ArrayList<SearchPoiActivity.LocationBean>();
    private PoiSearch mPoiSearch;
    private LocationClient mLocClient;
    private RoutePlanSearch mSearchRoute = null;

    /**
     * Search centre, nearby-search origin and route start; both default to 0 when the extras are
     * missing.
     */
    private double latitude, longitude;
    /**
     * Set when the field is emptied, so a keyword result that arrives later does not replace the
     * history list.
     */
    private boolean isClearSearch;
    private RelativeLayout rlMap;
    /**
     * A value of 3 switches to destination mode, where a pick triggers a driving-route search
     * instead of returning at once.
     */
    private int requestCode;
    /**
     * The entry picked in destination mode, read back by onGetDrivingRouteResult to get its name.
     */
    private LocationBean selectBean;

    /**
     * A single params object reused by onFocusChange; its margins are changed and then reapplied
     * to listView.
     */
    private LinearLayout.LayoutParams params;
    /**
     * Null whenever no header is attached, so the null check in addHeaderView and
     * removeHeaderFooterView works as the attached flag; the same holds for footerView.
     */
    private View headerView;
    private View footerView;
    /**
     * Both point into whichever header or footer view initHeaderFooter inflated last.
     */
    private LinearLayout llHeaderView;
    private Button btnClearSearchHistory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: loadView uses mBaiduMap from initMap and the views found in initView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_poi);
        initMap();
        initView();
        loadView();
    }

    private void initView() {
        historyAddressList = new ArrayList<SearchPoiActivity.LocationBean>();
        findViewById(R.id.iv_back_button).setOnClickListener(this);
        mTvCurrentCity = (TextView) this.findViewById(R.id.tv_current_city);
        atSearchKey = (AutoCompleteTextView) findViewById(R.id.et_address);
        atSearchKey.addTextChangedListener(this);
        atSearchKey.setOnFocusChangeListener(this);
        listView = (ListView) findViewById(R.id.lv_nearly_points);
        locationAdapter = new LocationAdapter(getApplicationContext());
        listView.setAdapter(locationAdapter);
        tvCancel = (TextView) this.findViewById(R.id.tv_cancle);
        tvCancel.setOnClickListener(this);
        // my address
        llMyAddr = (LinearLayout) this.findViewById(R.id.ll_my_addr);
        llMyAddr.setOnClickListener(this);
        tvCurrentAddr = (TextView) this.findViewById(R.id.tv_current_addr);
        findViewById(R.id.iv_reloc).setOnClickListener(this);
        // whole map
        rlMap = (RelativeLayout) this.findViewById(R.id.rl_map);

        // Route results come back through onGetDrivingRouteResult; only the requestCode 3 path
        // starts a search.
        mSearchRoute = RoutePlanSearch.newInstance();
        mSearchRoute.setOnGetRoutePlanResultListener(this);
        params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
    }

    /**
     * Passing false for isSelectable makes the header unclickable, so the item listener never
     * receives it.
     */
    private void addHeaderView() {
        if (headerView == null) {
            headerView = initHeaderFooter(headerView, false);
            listView.addHeaderView(headerView, null, false);
        }
    }

    /**
     * Nulling the field after removal lets addHeaderView or addFooterView inflate and attach a
     * fresh view later.
     */
    private void removeHeaderFooterView(boolean isRemoveHeader,
            boolean isRemoveFooter) {
        if (isRemoveHeader && (headerView != null)) {
            listView.removeHeaderView(headerView);
            headerView = null;
        }
        if (isRemoveFooter && (footerView != null)) {
            listView.removeFooterView(footerView);
            footerView = null;
        }
    }

    /**
     * Header and footer come from the same layout: the footer shows only the clear-history button
     * and wires its click, and the header shows only the inner linear layout. The incoming view
     * argument is discarded, and a new view is always inflated.
     */
    private View initHeaderFooter(View view, boolean isFooter) {
        view = null;
        this.llHeaderView = null;
        this.btnClearSearchHistory = null;
        view = View.inflate(mContext, R.layout.search_header_footer_view, null);
        btnClearSearchHistory = (Button) view
                .findViewById(R.id.clear_search_history);
        llHeaderView = (LinearLayout) view.findViewById(R.id.ll_header_view);
        if (isFooter) {
            btnClearSearchHistory.setVisibility(View.VISIBLE);
            llHeaderView.setVisibility(View.GONE);
            btnClearSearchHistory.setOnClickListener(this);
        } else {
            btnClearSearchHistory.setVisibility(View.GONE);
            llHeaderView.setVisibility(View.VISIBLE);
        }
        return view;

    }

    private void addFooterView() {
        if (footerView == null) {
            footerView = initHeaderFooter(footerView, true);
            listView.addFooterView(footerView, null, false);
        }
    }

    /**
     * Reads the intent extras, sets the hint and current city, starts the first reverse geocode,
     * and centres the map.
     */
    private void loadView() {
        Intent data = this.getIntent();
        latitude = data.getDoubleExtra("latitude", 0);
        longitude = data.getDoubleExtra("longitude", 0);
        myLatitude = data.getDoubleExtra("myLatitude", 0);
        myLongitude = data.getDoubleExtra("myLongitude", 0);
        myAddr = data.getStringExtra("myAddr");
        requestCode = data.getIntExtra("requestCode", 0);
        // Flags 2, 4 and 5 select fixed hint texts, and any other value falls back to a string
        // resource.
        int flag = data.getIntExtra("flag", 0);
        if (flag == 2) {
            setHintText("请输入您的寄件地址");
        } else if (flag == 4) {
            setHintText("请输入您的收件地址");
        } else if (flag == 5) {
            setHintText("请输入预约地址");
        } else {
            setHintText(getResources().getString(R.string.search_drive_address));
        }

        // Destination mode overrides whatever hint the flag chose.
        if (requestCode == 3) {
            setHintText("输入目的地位置");
        }

        tvCurrentAddr.setText(myAddr);
        // Any failure reading the city, such as a missing result object, is caught and leaves the
        // label unchanged.
        try {
            String cityName = App.waitResult.getAddressDetail().city;
            mTvCurrentCity.setText("当前城市：" + cityName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The "my address" row only appears while the search field has focus.
        llMyAddr.setVisibility(View.GONE);

        initListener();

        // 初始化搜索模块，注册事件监听
        if (NetworkUtil.isNetworkAvailable(this)) {
            ReverseGeoCodeOption codeOption = new ReverseGeoCodeOption();
            codeOption = codeOption
                    .location(new com.baidu.mapapi.model.LatLng(latitude,
                            longitude));
            geoCoder = GeoCoder.newInstance();
            geoCoder.setOnGetGeoCodeResultListener(this);
            geoCoder.reverseGeoCode(codeOption);
        } else {
            ToastUtils.showToast("网络异常");
        }

        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                try {
                    Intent data = new Intent();
                    // getItemAtPosition is used rather than the adapter because the list positions
                    // include the header row.
                    LocationBean locationBean = (LocationBean) parent
                            .getItemAtPosition(position);
                    data.putExtra("latitude", locationBean.getLatLng().latitude);
                    data.putExtra("longitude", locationBean.getLatLng().longitude);
                    data.putExtra("addrName", locationBean.getName());
                    // The result is set before any route search, so if the route search fails and
                    // finishes the screen, this coordinate result is what the caller receives.
                    setResult(99, data);
                    // Saved before either branch, so a pick made in destination mode is also
                    // recorded in history.
                    addSearchHistory(locationBean);
                    if (requestCode != 3) {
                        finish();
                    } else {
                        selectBean = locationBean;
                        // 异地搜索
                        PlanNode stNode = PlanNode.withLocation(new LatLng(
                                latitude, longitude));
                        PlanNode enNode = PlanNode.withLocation(selectBean
                                .getLatLng());
                        mSearchRoute.drivingSearch((new DrivingRoutePlanOption())
                                .from(stNode).to(enNode));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext, e);
                }

            }
        });

        // 设置定位数据, 把用户指定的地址设定为符合条件的数据
        MyLocationData locData = new MyLocationData.Builder().accuracy(0)
                // 此处设置开发者获取到的方向信息，顺时针0-360
                .direction(100).latitude(myLatitude).longitude(myLongitude)
                .build();
        mBaiduMap.setMyLocationData(locData);

        // The camera centres on the search coordinates at zoom level 18; the status change that
        // follows drives the reverse geocode.
        MapStatusUpdate u;
        LatLng ll = new LatLng(latitude, longitude);
        u = MapStatusUpdateFactory.newLatLng(ll);
        mBaiduMap.animateMapStatus(u);
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(18.0f));

    }

    /**
     * The hint starts with the placeholder "s  "; span 0 to 1 turns the "s" into the search icon,
     * and the two spaces separate it from the message.
     */
    private void setHintText(String mess) {
        SpannableStringBuilder ss = new SpannableStringBuilder("s  ");
        ss.append(mess);

        Drawable drawable = getResources().getDrawable(
                R.drawable.cfwzdw_body_shousuo_icon);

        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());

        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);

        ss.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        atSearchKey.setHint(ss);
    }

    /**
     * History is kept as a JSON array string, newest first, capped at five. For example, adding F
     * to [A,B,C,D,E] gives [F,A,B,C,D,E], and then index 5 (E) is dropped. Adding C to [A,B,C,D,E]
     * removes C first and gives [C,A,B,D,E].
     */
    private void addSearchHistory(LocationBean obj) {
        String array = OtherInfoUtil.getInstance().getSearchHistory();
        JSONArray jarray;
        if (StringUtils.isEmpty(array)) {
            jarray = new JSONArray();
        } else {
            jarray = JSONArray.parseArray(array);
        }
        // delete same item
        for (int i = 0; i < jarray.size(); i++) {
            if (jarray.getJSONObject(i).getString("name")
                    .equals(obj.getName())) {
                jarray.remove(i);
            }
        }
        // The bean is stored as an object and is serialised by fastjson when toJSONString runs;
        // getSearchHistory reads the name, address and latLng keys back.
        jarray.add(0, obj);
        if (jarray.size() > 5) {
            jarray.remove(5);
        }
        OtherInfoUtil.getInstance().setSearchHistory(jarray.toJSONString());
    }

    /**
     * Refreshed from storage on each focus, clear or empty-text event rather than being kept in
     * sync with addSearchHistory.
     */
    private List<LocationBean> historyAddressList;

    /**
     * Builds new beans from the stored JSON and returns an empty list, never null, when nothing is
     * stored.
     */
    private List<LocationBean> getSearchHistory() {
        String array = OtherInfoUtil.getInstance().getSearchHistory();
        List<LocationBean> list = new ArrayList<SearchPoiActivity.LocationBean>();

        if (!StringUtils.isEmpty(array)) {
            JSONArray jArray = JSONArray.parseArray(array);
            for (Object obj : jArray) {
                JSONObject jobj = (JSONObject) obj;
                LocationBean bean = new LocationBean();
                bean.setAddress(jobj.getString("address"));
                bean.setName(jobj.getString("name"));
                // Each stored entry must carry a latLng object with latitude and longitude, or
                // parsing it throws.
                bean.setLatLng(new com.baidu.mapapi.model.LatLng(
                        jobj.getJSONObject("latLng").getDouble("latitude"), jobj
                                .getJSONObject("latLng").getDouble("longitude")));

                list.add(bean);
            }
            return list;
        }
        return list;
    }

    /**
     * Sets up the map view, the location layer, the location client and the POI search before any
     * view code runs.
     */
    private void initMap() {
        mMapView = (MapView) findViewById(R.id.bmapView);
        mMapView.showZoomControls(false);
        mMapView.showScaleControl(false);
        mBaiduMap = mMapView.getMap();
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);

        mLocClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        // bd09ll is the coordinate type the map and search APIs use for the LatLng values handled
        // here.
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(0);
        option.setIsNeedAddress(true);
        mLocClient.setLocOption(option);
        mLocClient.start();
        // 初始化搜索模块，注册事件监听
        mPoiSearch = PoiSearch.newInstance();
        // The listener holds this activity only through a weak reference.
        mPoiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListenerImpl(this));

        UiSettings mUiSettings = mBaiduMap.getUiSettings();
        // Tilting the map is turned off, so only panning and zooming change the status.
        mUiSettings.setOverlookingGesturesEnabled(false);
    }

    @Override
    protected void onResume() {
        // MapView needs the activity lifecycle forwarded to it; onPause and onDestroy do the same.
        mMapView.onResume();
        super.onResume();

    }

    @Override
    protected void onPause() {
        try {
            if (mMapView != null) {
                mMapView.onPause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases the three search objects, the location client and the map; a thrown exception
        // is swallowed, so super.onDestroy still runs.
        try {
            if (null != geoCoder) {
                geoCoder.destroy();
            }
            if (null != mPoiSearch) {
                mPoiSearch.destroy();
            }
            if (null != mSearchRoute) {
                mSearchRoute.destroy();
            }
            mLocClient.stop();
            mBaiduMap.setMyLocationEnabled(false);
            mMapView.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    private void initListener() {
        // All three callbacks call the empty updateMapState hook, and only the finish callback
        // starts a reverse geocode.
        mBaiduMap.setOnMapStatusChangeListener(new OnMapStatusChangeListener() {

            @Override
            public void onMapStatusChangeStart(MapStatus arg0) {
                updateMapState(arg0);
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus arg0) {
                updateMapState(arg0);
                if (NetworkUtil.isNetworkAvailable(SearchPoiActivity.this)) {
                    ReverseGeoCodeOption codeOption = new ReverseGeoCodeOption();
                    // The settled map centre becomes the reverse-geocode point, and its results
                    // fill the nearby list unless the search field has focus.
                    codeOption = codeOption.location(arg0.target);
                    // Created here when the offline path in loadView skipped it.
                    if (geoCoder == null) {
                        geoCoder = GeoCoder.newInstance();
                        geoCoder.setOnGetGeoCodeResultListener(SearchPoiActivity.this);
                    }
                    geoCoder.reverseGeoCode(codeOption);
                } else {
                    ToastUtils.showToast("网络异常");
                }
            }

            @Override
            public void onMapStatusChange(MapStatus arg0) {
                updateMapState(arg0);
            }
        });

    }

    /**
     * Empty hook that runs on every status change.
     */
    private void updateMapState(MapStatus status) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        // Recentres the map on the user's own position; the status change that follows reloads the
        // nearby list for that point.
        case R.id.iv_reloc:
            MapStatusUpdate u;
            LatLng ll = new LatLng(myLatitude, myLongitude);
            u = MapStatusUpdateFactory.newLatLng(ll);
            mBaiduMap.animateMapStatus(u);
            break;
        case R.id.iv_back_button:
            finish();
            break;
        // Setting empty text runs afterTextChanged, which shows history. clearFocus then runs
        // onFocusChange(false), which brings back the map and the nearby list, and the explicit
        // update repeats that.
        case R.id.tv_cancle:
            mMapView.setVisibility(View.VISIBLE);
            atSearchKey.setText("");
            atSearchKey.clearFocus();
            locationAdapter.update(locations2Poi);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(atSearchKey
                    .getWindowToken(), 0);
            break;
        // Returns the user's own position and address in the same format as a list pick.
        case R.id.ll_my_addr:
            Intent data = new Intent();
            data.putExtra("latitude", myLatitude);
            data.putExtra("longitude", myLongitude);
            data.putExtra("addrName", myAddr);
            setResult(99, data);
            finish();
            break;
        // Stores an empty string, so the reload yields an empty list. Only the footer is removed,
        // and the header stays while the field has focus.
        case R.id.clear_search_history:
            OtherInfoUtil.getInstance().setSearchHistory("");
            historyAddressList = getSearchHistory();
            locationAdapter.update(historyAddressList);
            removeHeaderFooterView(false, true);
            break;
        default:
            break;
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String key = editable.toString();
        if (!TextUtils.isEmpty(key)) {
            isClearSearch = false;
            PoiNearbySearchOption option = new PoiNearbySearchOption();
            option.keyword(key);
            option.radius(10000);
            option.location(new LatLng(latitude, longitude));
            mPoiSearch.searchNearby(option);
        } else {
            isClearSearch = true;
            historyAddressList = getSearchHistory();
            if (historyAddressList != null && historyAddressList.size() > 0) {
                addFooterView();
            }
            locationAdapter.update(historyAddressList);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
            int arg3) {

    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

    }

    /**
     * Holds the given list itself, and update replaces null with an empty list, so getCount and
     * getItem always have a list to read.
     */
    private static class LocationAdapter extends BaseAdapter {
        private Context context;
        private List<LocationBean> locations;

        public LocationAdapter(Context context) {
            this.context = context;
            this.locations = new ArrayList<LocationBean>();
        }

        public void update(List<LocationBean> locations) {
            this.locations = locations;
            if (locations == null) {
                this.locations = new ArrayList<LocationBean>();
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return locations.size();
        }

        @Override
        public LocationBean getItem(int arg0) {
            return locations.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            // The item id is the position, since entries carry no stable id.
            return arg0;
        }

        @Override
        public View getView(int pos, View convertview, ViewGroup parnt) {
            // A recycled row keeps its ViewHolder in the view tag, so findViewById runs only once
            // for each inflated row.
            if (convertview == null) {
                convertview = LayoutInflater.from(context).inflate(
                        R.layout.item_loaction, parnt, false);
            }
            ViewHolder holder = (ViewHolder) convertview.getTag();
            if (holder == null) {
                holder = new ViewHolder();
                holder.name = (TextView) convertview
                        .findViewById(R.id.tv_loaction_name);
                holder.address = (TextView) convertview
                        .findViewById(R.id.tv_loaction_address);
                convertview.setTag(holder);
            }

            LocationBean location = getItem(pos);
            holder.name.setText(location.getName());
            holder.address.setText(location.getAddress());

            return convertview;
        }

        private static class ViewHolder {
            private TextView name, address;
        }
    }

    /**
     * A plain value object shared by the nearby list, the search results and the stored history;
     * its getters name the JSON keys that getSearchHistory expects.
     */
    private static class LocationBean {
        private LatLng latLng;
        private String address;
        private String name;

        public LatLng getLatLng() {
            return latLng;
        }

        public void setLatLng(LatLng latLng) {
            this.latLng = latLng;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return "LocationBean [latLng=" + latLng + ", address=" + address
                    + ", name=" + name + "]";
        }

    }

    @Override
    public void onFocusChange(View arg0, boolean focus) {
        // Focus hides the map, shows the cancel button and "my address" row, adds the header, and
        // shows history. Losing focus undoes all of this and restores the last reverse-geocode
        // list.
        if (focus) {
            isInputSearch = true;
            // setMargins takes pixels, so the inset is 30, 20, 30 and 0 pixels regardless of
            // screen density.
            params.setMargins(30, 20, 30, 0);
            if (mMapView != null) {
                rlMap.setVisibility(View.GONE);
            }

            tvCancel.setVisibility(View.VISIBLE);
            llMyAddr.setVisibility(View.VISIBLE);
            addHeaderView();
            historyAddressList = getSearchHistory();
            if (historyAddressList != null && historyAddressList.size() > 0) {
                addFooterView();
            }
            locationAdapter.update(historyAddressList);
        } else {
            isInputSearch = false;
            if (mMapView != null) {
                rlMap.setVisibility(View.VISIBLE);
            }
            removeHeaderFooterView(true, true);
            params.setMargins(0, 0, 0, 0);
            tvCancel.setVisibility(View.GONE);
            llMyAddr.setVisibility(View.GONE);
            locationAdapter.update(locations2Poi);
        }
        // Runs for both branches so the margin change made above takes effect.
        listView.setLayoutParams(params);
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult arg0) {
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // Results are dropped while the search field has focus, so a map-move geocode cannot
        // overwrite the history or search list.
        if (result.getPoiList() != null && !isInputSearch) {
            List<LocationBean> locations = new ArrayList<SearchPoiActivity.LocationBean>();
            for (PoiInfo info : result.getPoiList()) {
                LocationBean location = new LocationBean();
                location.setAddress(info.address);
                location.setLatLng(info.location);
                location.setName(info.name);
                locations.add(location);
            }
            locationAdapter.update(locations);
            // Kept so cancelling or leaving the search can restore this list.
            locations2Poi = locations;
        }
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult paramWalkingRouteResult) {

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult paramTransitRouteResult) {

    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        if ((null == result)
                || (result.error != SearchResult.ERRORNO.NO_ERROR)) {
            ToastUtils.showToast("未找到结果", false);
            finish();
            return;
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            finish();
        } else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            // Only the first route line is used; its distance is in whole metres.
            DrivingRouteLine drivingRouteLine = result.getRouteLines().get(0);
            int distanceM = drivingRouteLine
                    .getDistance();

            // On success this intent replaces the earlier result and carries only the name and the
            // driving distance in metres, with no coordinates.
            Intent data = new Intent();
            data.putExtra("addrName", selectBean.getName());
            data.putExtra("distanceM", distanceM);
            setResult(99, data);
            finish();
        }

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult arg0) {

    }

    /**
     * Static, with a weak reference, so a pending search does not keep the activity reachable; a
     * result that arrives after the activity is collected is ignored.
     */
    private static final class OnGetPoiSearchResultListenerImpl implements
            OnGetPoiSearchResultListener {
        private final WeakReference<SearchPoiActivity> weakRef;

        public OnGetPoiSearchResultListenerImpl(SearchPoiActivity r) {
            weakRef = new WeakReference<SearchPoiActivity>(r);
        }

        @Override
        public void onGetPoiResult(PoiResult result) {
            LogUtils.D("ajh", "onGetPoiResult");
            // A search with no places returns early and leaves the current list unchanged.
            if (result.getAllPoi() == null) {
                return;
            }
            SearchPoiActivity searchPoiActivity = weakRef.get();
            if (searchPoiActivity == null) {
                return;
            }
            // Skipped if the field was emptied after the search was sent, so the history shown
            // then stays on screen.
            if (!searchPoiActivity.isClearSearch) {
                // Removes the clear-history footer so it does not sit under search results; the
                // header stays because the field still has focus.
                searchPoiActivity.removeHeaderFooterView(false, true);
                List<LocationBean> locations = new ArrayList<SearchPoiActivity.LocationBean>();
                for (PoiInfo info : result.getAllPoi()) {
                    LocationBean location = new LocationBean();
                    location.setAddress(info.address);
                    location.setLatLng(info.location);
                    location.setName(info.name);
                    locations.add(location);
                }

                if (locations.size() > 0) {
                    searchPoiActivity.removeHeaderFooterView(false, true);
                }

                // Replaces the list with the search results even when there are none.
                searchPoiActivity.locationAdapter.update(locations);
            }
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult result) {

        }
    }
}
