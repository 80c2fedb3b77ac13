/*
 * Drives the customer home map screen. It locates the device, fetches nearby drivers for the
 * selected mode (life when driveType is 1, business when 2) and draws them as image markers. It
 * then reverse-geocodes the wait point to label it and offers one-tap ordering, address search and
 * coupon selection. Location fixes arrive in onReceiveLocation, which queries both driver lists;
 * parseDriverList caches each list but draws only the one matching driveType through
 * addDriverList, whose reverse geocode ends in onGetReverseGeoCodeResult placing the address
 * pop-up and fitting the camera. Shared state lives in App statics (waitLatLng, waitAddr,
 * waitResult, myLatLng, myAddr) and in the static driveType and driverListLife. change_map
 * broadcasts, IM callbacks and a push-binding timer feed further updates, and onDestroy undoes the
 * observer, timer and receiver set up in onCreate.
 */
package com.pingan.daijia4customer.ui.map;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.igexin.sdk.PushManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pingan.daijia4customer.App;
import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.bean.CouponsBean;
import com.pingan.daijia4customer.bean.driver.DriverBean;
import com.pingan.daijia4customer.bean.order.OrderBean;
import com.pingan.daijia4customer.bean.request.user.LoginReq;
import com.pingan.daijia4customer.bean.response.BaseResp;
import com.pingan.daijia4customer.constant.Constant;
import com.pingan.daijia4customer.data.CouponsManager;
import com.pingan.daijia4customer.data.PriceInfoList;
import com.pingan.daijia4customer.data.PriceManger;
import com.pingan.daijia4customer.dialog.LoadingDialog;
import com.pingan.daijia4customer.request.RequestUtil;
import com.pingan.daijia4customer.ui.LoginActivity;
import com.pingan.daijia4customer.ui.base.BaseMapActivity;
import com.pingan.daijia4customer.ui.business.BusinessDaijiaActivity;
import com.pingan.daijia4customer.cityExpress.activity.ExpressSubmitOrderActivity;
import com.pingan.daijia4customer.ui.feedback.CouponsActivity;
import com.pingan.daijia4customer.ui.find.FindInfoActivity3;
import com.pingan.daijia4customer.ui.order.DaiJiaoDriverActivity;
import com.pingan.daijia4customer.ui.order.OrderListActivity;
import com.pingan.daijia4customer.ui.order.PlaceOrderActivity;
import com.pingan.daijia4customer.ui.personal.MessageActivity;
import com.pingan.daijia4customer.ui.userinfo.PriceListActivity;
import com.pingan.daijia4customer.util.DeviceUtil;
import com.pingan.daijia4customer.util.DialogAction;
import com.pingan.daijia4customer.util.DialogUtils;
import com.pingan.daijia4customer.util.MarkerAddUtil;
import com.pingan.daijia4customer.util.MyRequest;
import com.pingan.daijia4customer.util.MyRequestParams;
import com.pingan.daijia4customer.util.MyTimer;
import com.pingan.daijia4customer.util.NotificationUtil;
import com.pingan.daijia4customer.util.OrderInfoUtil;
import com.pingan.daijia4customer.util.OtherInfoUtil;
import com.pingan.daijia4customer.util.StringUtils;
import com.pingan.daijia4customer.util.ToastUtils;
import com.pingan.daijia4customer.util.UserInfoUtil;
import com.pingan.data.DriverType;
import com.pingan.util.NetworkUtil;
import com.pingan.util.WeakHandler;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.CameraInputProvider;
import io.rong.imkit.widget.provider.ImageInputProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.notification.PushNotificationMessage;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 主页面
 */
public class Location3Activity extends BaseMapActivity implements RongIM.UserInfoProvider
{
	/**
	 * Request codes for startActivityForResult: TO_GET_LL (0) brings back a new start point and
	 * TO_GET_DIS (3) a destination; toSearch adds a requestCode extra only for 3.
	 */
	private final static int TO_GET_LL = 0;
	private final static int TO_GET_DIS = 3;
	/**
	 * TO_COUPON is the request code for the order list and coupon screens and, in
	 * onActivityResult, also the result code that marks a coupon choice. MAKE_ORDER is both the
	 * order type saved after a successful one-tap order and a change_map status suffix.
	 */
	public final static int TO_COUPON = 4;
	public final static int MAKE_ORDER = 0;

	private WebView slideshowview;
	private View llFromTo;
	private ImageView ivShow;
	private RelativeLayout llShow;
	private View llNewIn;
	private View llOpeare;
	private View llNew;
	private EditText etDepart, etDestination;
	private LayoutInflater mInflater;
	private View llInfo, llyugujia;
	private TextView btDaijiao;
	private TextView btOrder;
	private View llOperation;
	private View llSlideshowview;

	private LoadingDialog loadingDialog;

	private ProgressBar pgReloc;

	private ImageView ivToSearch;
	private RelativeLayout llMessage;

	/**
	 * Last life-driver list from the server, held statically; parseDriverList clears and refills
	 * it in place rather than replacing it, so every holder of this reference sees the new
	 * drivers.
	 */
	public final static List<DriverBean> driverListLife = new ArrayList<DriverBean>();
	private List<DriverBean> driverListBusiness;
	private ImageView ivTagNewMsg;

	/**
	 * Read by toSearch to decide whether the search icon stays visible: true only when the search
	 * icon itself opened the search, false when the start or destination field did.
	 */
	private static boolean isLocationToSearch = true;

	/**
	 * Status suffixes of the change_map broadcast actions; changeMapShow switches on them once the
	 * receiver has stripped the prefix.
	 */
	private final static int FROM_DRIVER_RECEIVER_ORDER = 1;
	public final static int FROM_CUSTOMER_CANCEL = 8;

	private final static int FROM_NO_DRIVER = 9;
	private final static int FROM_DRIVE_CANCEL = 11;
	private final static int FROM_WELCOME_PAGE = 100;
	/**
	 * Milliseconds an address pop-up stays up before a posted runnable hides it.
	 */
	private static final int STATE_TIME = 3000;
	private static final int HIDE_DRIVER_LIST = 101;

	private RelativeLayout mRlLife;
	private RelativeLayout mRlBusiness;

	// 1：生活代驾，2：商务代驾
	private static int driveType;
	private TextView tvLife;
	private TextView tvBusiness;
	private View llClassify;
	/**
	 * Coupon row controller, built in initDate, so nothing that touches it (the coupon observer,
	 * getCouponList callbacks) may run before then.
	 */
	private DaijiaquanModel daijiaquanModel;

	private TextView mTvToYuyue;

	private MyWeakHandler myWeakHandler;

	private RelativeLayout rlHead;
	private RelativeLayout rlDaijia;
	private ImageView tvDaijia;

	private RelativeLayout rlExpress;

	private View llStayTuned;

	private ImageView mIvDriveExpress;

	private TextView tvPrice;

	private ImageView ivReloc;
	private ImageView ivPrice;

	/**
	 * Search-pin marker for the chosen wait point, added by addDriverList only when that point
	 * differs from the device position; onMarkerClick tells it apart from driver markers by
	 * identity.
	 */
	private Marker waitMark;
	/**
	 * Pop-up built around the wait point's address; replaced on each reverse geocode or
	 * own-location tap, and shown again when waitMark is tapped.
	 */
	private InfoWindow locationWin = null;

	/**
	 * allDriver is the whole list last drawn and is searched by coordinates in onMarkerClick.
	 */
	private List<DriverBean> allDriver = new ArrayList<DriverBean>();
	/**
	 * driverList keeps at most five idle drivers (workStatus 2) in server order; its first entry
	 * supplies the arrival time in pop-ups, and an empty list blocks one-tap ordering.
	 */
	private List<DriverBean> driverList = new ArrayList<DriverBean>();// 司机
																		// 不能超过5个
	private MyOverlayManager overlayManager = new MyOverlayManager(mBaiduMap);
	/**
	 * Overlay options of the driver markers whose head image loaded; getDriverInfoView fills it
	 * asynchronously and onGetReverseGeoCodeResult hands it to overlayManager for zooming.
	 */
	private List<OverlayOptions> optionsList = new ArrayList<OverlayOptions>();

	/** 附近司机中最远的距离（单位：米） */
	private int maxDistanceM;

	/**
	 * Called by CouponsManager when its list changes; it only redraws the coupon row from the
	 * current coupon and does not pick a new one. Registered at the end of onCreate and removed in
	 * onDestroy.
	 */
	private final CouponsManager.CouponsObserver couponsObserver = new CouponsManager.CouponsObserver() {

		@Override
		public void onCouponsListChanged() {
			CouponsBean currentCouponsBean = CouponsManager.instance
					.getCurrentCouponsBean();
			daijiaquanModel.refresh(currentCouponsBean);
		}
	};

	/**
	 * Cleared after a coupon is picked so the next onStart skips reLoc, whose coupon reload would
	 * replace the picked coupon with an automatically chosen one; onStart then sets it back to
	 * true.
	 */
	private boolean isRefreshCoupons = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_location);

		// initLocation and initView must run before initDate, because initDate may call
		// setBusiness, which touches views found by both.
		initLocation();
		initView();
		initDate();
		initRongYunIM();
		initUmengUpdate();
		// Tapping the own-location dot shows the wait point's address, with an arrival time in
		// minutes taken from the first idle driver's distance when there is one. The pop-up is
		// hidden after STATE_TIME, and returning false leaves the tap to the map.
		mBaiduMap.setOnMyLocationClickListener(new BaiduMap.OnMyLocationClickListener() {

			@Override
			public boolean onMyLocationClick() {
				if (driverList != null && driverList.size() > 0) {
					int time = getArriveTime(driverList.get(0).getJuliMi());
					String timeStr = time + "分钟";
					View view = markerUtil.initLocationView(timeStr,
							App.waitAddr, false);
					locationWin = markerUtil.addPop(App.waitLatLng, view);

				} else {
					View view = markerUtil.initLocationView("", App.waitAddr,
							true);
					locationWin = markerUtil.addPop(App.waitLatLng, view);

				}
				myWeakHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (mBaiduMap != null)
							markerUtil.hideInfoWindow();
					}
				}, STATE_TIME);
				return false;
			}
		});
		// Request code 0 equals TO_GET_LL, so coming back from the location settings enters that
		// branch of onActivityResult; when no data comes back it only sets isFromSearchPage.
		if (!DeviceUtil.gpsIsOPen(this)) {
			DialogUtils
					.Confirm(this, "请打开GPS开关，以便为您选择查找附近最近的司机",
							new DialogAction() {

								@Override
								public void OK() {
									Intent mIntent = new Intent(
											android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
									startActivityForResult(mIntent, 0);
								}
							});
		}
		// handleWelcome ignores its argument, so this only puts the home panels into their default
		// state.
		handleWelcome(FROM_WELCOME_PAGE);

		CouponsManager.instance.addObserver(couponsObserver);
	}

	/**
	 * Lets update checks run on any network type and registers no result listener before starting
	 * the check.
	 */
	private void initUmengUpdate() {
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		
		UmengUpdateAgent.setUpdateListener(null);
		UmengUpdateAgent.update(this);

	}

	/**
	 * Sets up the coupon model, handler, business list and receiver, tries an immediate
	 * push-client binding and starts bundleTimer to retry it. Launch extras are routed afterwards:
	 * status 1001 opens the order list and 9999 the message list.
	 */
	private void initDate() {
		daijiaquanModel = new DaijiaquanModel();
		myWeakHandler = new MyWeakHandler(this);
		driverListBusiness = new ArrayList<DriverBean>();
		// Replaces the field-initialized manager with one built from mBaiduMap as it stands at
		// this point.
		overlayManager = new MyOverlayManager(mBaiduMap);

		registReceive(mReceiver);

		if (!StringUtils.isBlank(UserInfoUtil.getInstance().getLogin()))
			bunderClientId(UserInfoUtil.getInstance().getLogin(), PushManager
					.getInstance().getClientid(this));

		// bunderClientId stops this timer once the server answers code 0; onDestroy also stops it.
		bundleTimer.start(20000);

		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("status");
		if (bundle != null) {
			String statu = bundle.getString("statu");
			if ("1001".equals(statu)) {

				Intent ordIntent = new Intent(this, OrderListActivity.class);
				ordIntent.putExtra("statu", statu);
				startActivity(ordIntent);
			} else if ("9999".equals(statu)) {
				Intent ordIntent = new Intent(this, MessageActivity.class);
				startActivity(ordIntent);
			}
		}

		// Launching with type 商务代驾 switches straight into business mode.
		if ("商务代驾".equals(intent.getStringExtra("type"))) {
			setBusiness();
		}
		// Only a logged-in user with a stored order code gets the unfinished-order prompt, whose
		// confirm opens the order list under TO_COUPON.
		if (StringUtils.isBlank(UserInfoUtil.getInstance().getLogin())
				|| StringUtils.isBlank(OrderInfoUtil.getInstance()
						.getOrderCode()))
			return;

		RequestUtil.handleCurOrder(Location3Activity.this,
				OrderInfoUtil.getInstance().getOrderCode(),
				UserInfoUtil.getInstance().getLogin(), new DialogAction() {

					@Override
					public void OK() {
						startActivityForResult(new Intent(
								Location3Activity.this, OrderListActivity.class),
								TO_COUPON);
					}
				}, "您当前有未完成的订单，请在订单记录中继续完成订单！");
	}

	/**
	 * Finds the start, destination and banner views. The banner container and its toggle start
	 * hidden and are revealed only by setWebView's page-finished callback.
	 */
	private void initLocation() {
		slideshowview = (WebView) findViewById(R.id.slideshowview);
		llFromTo = findViewById(R.id.ll_from_to);
		llFromTo.setVisibility(View.GONE);
		ivShow = (ImageView) findViewById(R.id.ivShow);
		llShow = (RelativeLayout) findViewById(R.id.llShow);
		llNewIn = findViewById(R.id.ll_new_in);
		llOpeare = findViewById(R.id.llOpeare);
		llNew = findViewById(R.id.llNew);
		tvPrice = (TextView) findViewById(R.id.tvPrice);

		etDepart = (EditText) findViewById(R.id.etDepart);
		etDestination = (EditText) findViewById(R.id.etDestination);
		llInfo = findViewById(R.id.llInfo);
		llyugujia = findViewById(R.id.ll_yugujia);
		llSlideshowview = findViewById(R.id.llSlideshowview);
		llOperation = findViewById(R.id.llOperation);
		llMessage = (RelativeLayout) findViewById(R.id.llMessage);
		btOrder = (TextView) findViewById(R.id.tv_to_yijian);
		btDaijiao = (TextView) findViewById(R.id.tv_to_daijiao);
		ivToSearch = (ImageView) findViewById(R.id.iv_to_search);
		ivToSearch.setOnClickListener(this);
		llSlideshowview.setVisibility(View.GONE);
		llShow.setVisibility(View.GONE);
		setWebView(slideshowview);
		etDepart.setOnClickListener(this);
		etDestination.setOnClickListener(this);
		llShow.setOnClickListener(this);
		llMessage.setOnClickListener(this);
		btOrder.setOnClickListener(this);
		btDaijiao.setOnClickListener(this);
	}

	/**
	 * driveType is static, so each new instance starts again in life mode here.
	 */
	private void initView() {
		driveType = 1;
		findViewById(R.id.tv_account).setOnClickListener(this);
		findViewById(R.id.tv_order).setOnClickListener(this);
		findViewById(R.id.tv_mine).setOnClickListener(this);
		mTvToYuyue = (TextView) findViewById(R.id.tv_to_yuyue);
		mTvToYuyue.setOnClickListener(this);
		tvLife = (TextView) findViewById(R.id.tv_life);
		tvLife.setOnClickListener(this);
		tvBusiness = (TextView) findViewById(R.id.tv_business);
		tvBusiness.setOnClickListener(this);
		mRlLife = (RelativeLayout) findViewById(R.id.rl_life);
		mRlLife.setOnClickListener(this);
		mRlBusiness = (RelativeLayout) findViewById(R.id.rl_business);
		mRlBusiness.setOnClickListener(this);
		llClassify = findViewById(R.id.llClassify);
		mInflater = LayoutInflater.from(this);
		rlHead = (RelativeLayout) findViewById(R.id.rl_head1);
		pgReloc = (ProgressBar) findViewById(R.id.pg_reloc);
		mIvDriveExpress = (ImageView) findViewById(R.id.iv_drive_express);
		rlDaijia = (RelativeLayout) findViewById(R.id.rlDaijia);
		rlExpress = (RelativeLayout) findViewById(R.id.rlExpress);
		llStayTuned = findViewById(R.id.llStayTuned);
		llStayTuned.setOnClickListener(this);
		tvDaijia = (ImageView) findViewById(R.id.tvDaijia);
		tvDaijia.setOnClickListener(this);
		rlDaijia.setOnClickListener(this);
		rlExpress.setOnClickListener(this);
		ivReloc = (ImageView) findViewById(R.id.iv_reloc);
		ivReloc.setOnClickListener(this);
		ivPrice = (ImageView) findViewById(R.id.iv_price);
		ivPrice.setOnClickListener(this);

		ivTagNewMsg = (ImageView) findViewById(R.id.iv_tag_new_msg);
	}

	@Override
	public void onClick(View v) {
		// Screens that need a login send a user with a blank login to LoginActivity instead.
		switch (v.getId()) {
		case R.id.iv_reloc:
			reLoc();
			break;
		case R.id.btn_make_order:
			if (StringUtils.isBlank(UserInfoUtil.getInstance().getLogin())) {
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				IsUnfinishedOrder(UserInfoUtil.getInstance().getLogin());
			}
			break;
		// Switches from the entry screen to the driving panels; the stay-tuned view is hidden
		// here, which reLoc needs before it will request a location.
		case R.id.rlDaijia:
		case R.id.tvDaijia:
			btDaijiao.setVisibility(View.VISIBLE);
			btOrder.setVisibility(View.VISIBLE);
			llClassify.setVisibility(View.VISIBLE);
			mTvToYuyue.setVisibility(View.VISIBLE);
			slideshowview.setVisibility(View.VISIBLE);
			llShow.setVisibility(View.VISIBLE);

			tvDaijia.setVisibility(View.GONE);
			ivPrice.setVisibility(View.VISIBLE);

			rlExpress.setVisibility(View.VISIBLE);
			llStayTuned.setVisibility(View.GONE);

			mIvDriveExpress.setImageResource(R.drawable.padj_home_ntbar_title);
			showAll();
			break;
		case R.id.iv_price:
			startActivity(new Intent(this, PriceListActivity.class));
			break;
		case R.id.rlExpress:
			startActivity(new Intent(mContext, ExpressSubmitOrderActivity.class));
			break;
		case R.id.rl_life:
			setLife();
			break;
		case R.id.tv_life:
			setLife();
			break;
		case R.id.rl_business:
			setBusiness();
			break;
		case R.id.tv_business:
			setBusiness();
			break;
		// llShow and ivShow both toggle the banner and swap the arrow image to match its new
		// state.
		case R.id.llShow:
			if (llSlideshowview.getVisibility() == View.VISIBLE) {
				llSlideshowview.setVisibility(View.GONE);
				ivShow.setImageResource(R.drawable.padj_home_banner_downbtn);
			} else {
				llSlideshowview.setVisibility(View.VISIBLE);
				ivShow.setImageResource(R.drawable.padj_home_banner_upbtn);
			}
			break;
		case R.id.ivShow:
			if (llSlideshowview.getVisibility() == View.VISIBLE) {
				llSlideshowview.setVisibility(View.GONE);
				ivShow.setImageResource(R.drawable.padj_home_banner_downbtn);
			} else {
				llSlideshowview.setVisibility(View.VISIBLE);
				ivShow.setImageResource(R.drawable.padj_home_banner_upbtn);
			}
			break;
		// Only this entry keeps the search icon visible; the start and destination fields set the
		// flag false.
		case R.id.iv_to_search:
			isLocationToSearch = true;
			toSearch(TO_GET_LL);
			break;
		case R.id.tv_to_daijiao:
			if (StringUtils.isBlank(UserInfoUtil.getInstance().getLogin())) {
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				startActivityForResult(new Intent(this,
						DaiJiaoDriverActivity.class), TO_GET_LL);
			}
			break;
		// The button's text picks the flow: when it reads 一键下单 the unfinished-order check runs and
		// may place an order, otherwise the business booking screen opens.
		case R.id.tv_to_yijian:
			if (StringUtils.isBlank(UserInfoUtil.getInstance().getLogin())) {
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				if ("一键下单".equals(btOrder.getText().toString())) {
					IsUnfinishedOrder(UserInfoUtil.getInstance().getLogin());
				} else {
					startActivity(new Intent(Location3Activity.this,
							BusinessDaijiaActivity.class));
				}
			}
			break;
		// The current coupon, if any, travels to the booking screen as couponAmount and
		// couponCode; a user without a login goes to LoginActivity instead.
		case R.id.tv_to_yuyue:
			Intent intent = new Intent();
			if (StringUtils.isBlank(UserInfoUtil.getInstance().getLogin())) {
				intent.setClass(Location3Activity.this, LoginActivity.class);
			} else {
				intent.setClass(Location3Activity.this,
						BusinessDaijiaActivity.class);

				CouponsBean currentCouponsBean = CouponsManager.instance
						.getCurrentCouponsBean();
				if (currentCouponsBean != null) {
					intent.putExtra("couponAmount",
							currentCouponsBean.getCouponAmount());
					intent.putExtra("couponCode",
							currentCouponsBean.getCouponCode());
				}
			}
			startActivity(intent);
			break;
		case R.id.etDepart:
			isLocationToSearch = false;
			toSearch(TO_GET_LL);
			break;
		case R.id.etDestination:
			isLocationToSearch = false;
			toSearch(TO_GET_DIS);
			break;
		case R.id.llMessage:
			startActivity(new Intent(this, MessageActivity.class));
			break;
		case R.id.tv_account:
			if (StringUtils.isBlank(UserInfoUtil.getInstance().getLogin())) {
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				startActivity(new Intent(this, FindInfoActivity3.class));
			}
			break;
		case R.id.tv_order:
			if (StringUtils.isBlank(UserInfoUtil.getInstance().getLogin())) {
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				startActivityForResult(new Intent(this, OrderListActivity.class),
						Location3Activity.TO_COUPON);
			}
			break;
		case R.id.tv_mine:
			startActivity(new Intent(this, MyActivity.class));
			break;
		// Any exception, for instance while IM is still connecting, is caught and reported with a
		// toast.
		case R.id.rl_my_im:
			try {
				RongIM.getInstance().startConversationList(this);
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtils.showToast("im连接中，稍后再试", false);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Marks life mode (driveType 1), restyles both tabs and redraws from the cached static life
	 * list without a new request. The API check uses setBackground on Jelly Bean and later and
	 * setBackgroundDrawable before that.
	 */
	@SuppressLint("NewApi")
	private void setLife() {
		driveType = 1;
		btDaijiao.setVisibility(View.VISIBLE);
		mTvToYuyue.setVisibility(View.GONE);
		btOrder.setVisibility(View.VISIBLE);
		tvLife.setTextColor(Color.parseColor("#2370c0"));
		tvBusiness.setTextColor(Color.parseColor("#3e3a39"));
		tvLife.setBackgroundResource(R.drawable.bg_change);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			tvBusiness.setBackground(null);
		} else {
			tvBusiness.setBackgroundDrawable(null);

		}
		addDriverList(driverListLife);
	}

	/**
	 * Business mode (driveType 2) hides the call and one-tap buttons, shows only the booking
	 * button and draws the cached business list.
	 */
	@SuppressLint("NewApi")
	private void setBusiness() {
		tvBusiness.setBackgroundResource(R.drawable.bg_change);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			tvLife.setBackground(null);
		} else {
			tvLife.setBackgroundDrawable(null);
		}
		driveType = 2;
		mTvToYuyue.setVisibility(View.VISIBLE);
		btDaijiao.setVisibility(View.GONE);
		btOrder.setVisibility(View.GONE);
		tvBusiness.setTextColor(Color.parseColor("#2370c0"));
		tvLife.setTextColor(Color.parseColor("#3e3a39"));
		addDriverList(driverListBusiness);
	}

	/**
	 * Posts a form field named message, holding lat and lon as JSON strings, to
	 * Constant.businessNearDriver; the url and encode arguments are not read. Any coordinate below
	 * 0.000001, zero or negative included, counts as a failed fix. Errors are dropped, so the
	 * previous business list stays cached.
	 */
	private void requestBusinessDriver(String url, double lat, double lon,
			String encode) {
		if (lat < 0.000001 || lon < 0.000001) {
			ToastUtils.showLongToast("定位失败，请刷新地图");
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("lat", lat + "");
		jsonObject.put("lon", lon + "");
		params.put("message", jsonObject.toJSONString());
		MyRequestParams<String> request = new MyRequestParams<String>(
				Request.Method.POST, String.class,
		Constant.businessNearDriver, new Response.Listener<String>() {
					@Override
					public void onResponse(String string) {
						parseDriverList(string, 2);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}, params);
		App.sQueue.add(request);
	}

	/**
	 * Posts the login id to the endpoint in Constant.logout and acts on resCode: 10001 or 10002
	 * clears the login, 0 goes on to oneKeyMakeOrder with the wait point, 1 offers the order list
	 * for the pending order, and any other code shows an unknown-error toast.
	 */
	private void IsUnfinishedOrder(String phone) {
		if (StringUtils.isBlank(phone)) {
			ToastUtils.showToast("您还没有登录", false);
			return;
		}
		LoginReq param = new LoginReq();
		param.setLoginId(phone);
		loadingDialog = new LoadingDialog(this, R.style.loading_dialog,
				"请求中...");
		loadingDialog.show();

		MyRequest<BaseResp> request = new MyRequest<BaseResp>(Request.Method.POST,
				BaseResp.class, Constant.logout,
				new Response.Listener<BaseResp>() {

					@Override
					public void onResponse(BaseResp resp) {
						// Both callbacks dismiss and drop the dialog, so a later request creates a
						// fresh one.
						if (loadingDialog != null && loadingDialog.isShowing()) {
							loadingDialog.dismiss();
							loadingDialog = null;
						}
						if (resp.getResCode() == 10001
								|| resp.getResCode() == 10002) {// 用户过期
							UserInfoUtil.getInstance().setLogin("");
							ToastUtils.showToast("您的账号已过期，请重新登录！");
						} else if (resp.getResCode() == 0) {
							oneKeyMakeOrder(App.waitResult, App.waitAddr);
						} else if (resp.getResCode() == 1) {
							DialogUtils
									.Confirm(
											Location3Activity.this,
											"您当前有未完成的订单，请在订单记录中继续完成订单！",
											new DialogAction() {
												@Override
												public void OK() {
													startActivityForResult(
															new Intent(
																	Location3Activity.this,
																	OrderListActivity.class),
															TO_COUPON);
												}
											});
						} else {
							ToastUtils.showLongToast("未知错误", false);
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						if (loadingDialog != null && loadingDialog.isShowing()) {
							loadingDialog.dismiss();
							loadingDialog = null;
						}
						ToastUtils.showToast("网络异常", false);
					}
				}, param.toJson());
		App.sQueue.add(request);
	}

	/**
	 * Returning true consumes the tap. A driver marker is matched by exact coordinates against
	 * allDriver: an idle driver opens the driver dialog at that driver's index in driverList, a
	 * busy one gets a toast. In business mode, detected by btDaijiao being GONE, driver taps pass
	 * through, as do markers that match no driver.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		boolean consumeEvent = true;

		if (marker == waitMark) {
			mBaiduMap.showInfoWindow(locationWin);
			myWeakHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (mBaiduMap != null)
						mBaiduMap.hideInfoWindow();
				}
			}, STATE_TIME);
		} else {
			if (btDaijiao.getVisibility() == View.GONE) {
				consumeEvent = false;
			} else {

				LatLng latLng = marker.getPosition();
				if (allDriver != null) {
					for (int i = 0; i < allDriver.size(); i++) {
						DriverBean bean = allDriver.get(i);
						Double mLat = bean.getLat();
						Double mLon = bean.getLon();
						if (latLng.latitude == mLat
								&& latLng.longitude == mLon) {
							if (bean.getWorkStatus() == 2) {
								DialogUtils.showDrivers(this, driverList,
										driverList.indexOf(bean));
								return consumeEvent;
							} else {
								ToastUtils.showToast(bean.getDriverName()
										+ "正在为客人代驾中...");
							}

							return consumeEvent;
						}
					}
				}
				consumeEvent = false;
			}
		}

		return consumeEvent;
	}

	/**
	 * A tap on the info window opens the start-point search before the base class handles it.
	 */
	@Override
	public void onInfoWindowClick() {
		toSearch(TO_GET_LL);
		super.onInfoWindowClick();
	}

	/**
	 * 注册广播
	 * 
	 * @param receiver
	 */
	private void registReceive(BroadcastReceiver receiver) {
		// The receiver parses the number after change_map, so every action here must be that
		// prefix followed by a numeric status.
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("change_map" + FROM_DRIVER_RECEIVER_ORDER);// 1
																		// 司机接单
		iFilter.addAction("change_map" + MAKE_ORDER);// 0
														// 下单
		iFilter.addAction("change_map" + FROM_WELCOME_PAGE);// 100
															// 欢迎页面
		iFilter.addAction("change_map" + FROM_DRIVE_CANCEL);// 11
															// 司机取消
		iFilter.addAction("change_map" + FROM_CUSTOMER_CANCEL);// 8
																// 顾客取消

		iFilter.addAction("change_map" + FROM_NO_DRIVER);// 搜附近司机无司机
		iFilter.addAction("change_map" + 14);// 司机服务中

		// hasNewMessage shows the new-message tag; hasPushMsgTag is registered but the receiver
		// takes no action for it.
		iFilter.addAction("hasNewMessage");
		iFilter.addAction("hasPushMsgTag");
		registerAppReceiver(receiver, iFilter);
	}

	/**
	 * Each tick retries push binding while logged in, initializing the push service first when it
	 * has no client id yet.
	 */
	private MyTimer bundleTimer = new MyTimer(new MyTimer.Listener() {

		@Override
		public void onTimer(MyTimer runInterruptableTimer) {
			if (!StringUtils.isBlank(UserInfoUtil.getInstance().getLogin())) {
				String clientId = PushManager.getInstance().getClientid(
						Location3Activity.this);
				if (StringUtils.isBlank(clientId))
					PushManager.getInstance().initialize(
							getApplicationContext());
				bunderClientId(UserInfoUtil.getInstance().getLogin(),
						PushManager.getInstance().getClientid(
								Location3Activity.this));
			}
		}
	});

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().startsWith("change_map")) {
				// change_map has ten characters, so substring(10) yields the status, for example
				// change_map14 gives 14; a non-numeric suffix would throw NumberFormatException.
				int status = Integer.valueOf(intent.getAction().substring(10));
				OrderBean orderInfo = (OrderBean) intent
						.getSerializableExtra("orderInfo");
				changeMapShow(status, orderInfo);
			} else if ("hasNewMessage"
					.equals(intent.getAction())) {
				ivTagNewMsg.setVisibility(View.VISIBLE);
			}
		}
	};

	/**
	 * Used here only to post delayed runnables; handleMessage does nothing.
	 */
	private static final class MyWeakHandler extends
			WeakHandler<Location3Activity> {

		public MyWeakHandler(Location3Activity t) {
			super(t);
		}

		@Override
		public void handleMessage(android.os.Message msg,
				Location3Activity t) {

		}
	}

	/**
	 * 主页面显示更换
	 * 
	 * @param status
	 * @param orderInfo
	 */
	private void changeMapShow(int status, OrderBean orderInfo) {
		// Statuses 0, 8 and 9 reach default and change nothing; 1 resets the panels and re-checks
		// the promo row, 11 reports the driver's cancel, relocates and resets, and 101 restores
		// the default layout.
		switch (status) {
		case FROM_WELCOME_PAGE:
			handleWelcome(status);
			break;
		case FROM_DRIVER_RECEIVER_ORDER:
			handleWelcome(FROM_DRIVER_RECEIVER_ORDER);
			showCoupons();
			break;
		case FROM_DRIVE_CANCEL:
			ToastUtils.showToast("司机已经取消订单");
			reLoc();
			handleWelcome(FROM_DRIVE_CANCEL);
			break;
		case HIDE_DRIVER_LIST:
			showAll();
			break;
		// Status 14 prompts only while the search icon is hidden; confirming places a one-tap
		// order, declining resets the panels and relocates.
		case 14:
			if (ivToSearch.getVisibility() != View.GONE)
				break;
			DialogUtils.Confirm(this, "司机服务中", "一键下单", "取消",
					new DialogAction() {

						@Override
						public void OK() {
							oneKeyMakeOrder(App.waitResult, App.waitAddr);
							super.OK();
						}

						@Override
						public void NO() {
							handleWelcome(FROM_CUSTOMER_CANCEL);
							reLoc();
							super.NO();
						}
					});

			break;
		default:
			break;
		}
	}

	/**
	 * 显示欢迎页面UI
	 */
	private void handleWelcome(int status) {
		// Turns the own-location layer on and restores the header and operation panels; the status
		// argument plays no part.
		mBaiduMap.setMyLocationEnabled(true);
		rlHead.setVisibility(View.VISIBLE);
		showAll();
		llOperation.setVisibility(View.VISIBLE);
		llOpeare.setVisibility(View.VISIBLE);

	}

	/**
	 * 一键下单
	 */
	private void oneKeyMakeOrder(final ReverseGeoCodeResult myResult,
			String waitadd) {
		// Checks run in order: login, a reverse-geocode result, a non-blank wait address and at
		// least one idle driver. Each failure shows a message and stops; no idle driver also
		// offers a support call, resets the panels and relocates.
		MobclickAgent.onEvent(this, "OnekeyMakeOrder");
		if (StringUtils.isBlank(UserInfoUtil.getInstance().getLogin())) {
			ToastUtils.showToast("请先登录");
			return;
		}
		if (myResult == null) {
			ToastUtils.showToast("还未获取到您的位置，请稍后再试");
			return;
		}
		if (StringUtils.isBlank(App.waitAddr)) {
			ToastUtils.showToast("还未获取到您的位置，请刷新您的位置");
			return;
		}
		if (driverList == null || driverList.size() < 1) {
			DialogUtils.Confirm(this,
					"附近没有代驾司机，暂时无法提供服务，仍需代驾服务，请拨打400-000-0000联系客服",
					new DialogAction() {
						@Override
						public void OK() {
							DeviceUtil.call(Location3Activity.this,
									"4000000000");
						}
					});
			showAll();
			reLoc();
			return;
		}

		// fromLonLat is written longitude first, comma-separated, taken from the geocoded location
		// rather than from App.waitLatLng.
		JSONObject params = new JSONObject();
		params.put("linkTel", UserInfoUtil.getInstance().getLogin());
		params.put("callinCity", myResult.getAddressDetail().city);
		params.put("callinCounty", myResult.getAddressDetail().district);
		params.put("areaId", RequestUtil.getCurCity(myResult));
		params.put("fromStreet", App.waitAddr);
		params.put("fromLonLat", myResult.getLocation().longitude + ","
				+ myResult.getLocation().latitude);
		params.put("orderSource", "0");
		params.put("userId", UserInfoUtil.getInstance().getLogin());
		params.put("deviceType", "0");
		params.put("ordMode", "1");

		Map<String, String> takeCurrentCouponsBeanMessage = CouponsManager
				.getCurrentCouponsBeanMessage();
		// putAll overwrites any same-named keys set above it, while userCode and userName, set
		// after it, win over coupon keys of the same name.
		params.putAll(takeCurrentCouponsBeanMessage);

		params.put("userCode", UserInfoUtil.getInstance().getLogin());
		params.put("userName", UserInfoUtil.getInstance().getUserName());

		loadingDialog = new LoadingDialog(this, R.style.loading_dialog,
				"正在下单....");
		loadingDialog.show();

		MyRequest<String> request = new MyRequest<String>(Request.Method.POST,
				String.class, Constant.makeOrder,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String result) {
						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}
						JSONObject json = JSONObject.parseObject(result);
						try {
							int code = json.getInteger("resCode");
							if (code == 10001 || code == 10002) {// 用户过期
								UserInfoUtil.getInstance().setLogin("");
								ToastUtils.showToast("您的账号已过期，请重新登录！");
								return;
							} else if (code == 0) {
								// On code 0 the current coupon is marked used before the order
								// code is read; a missing or empty orderList throws into the catch
								// below, which shows the failure message and resets the map.
								CouponsManager.instance.onCurrentCouponsUsed();
								OrderInfoUtil.getInstance().setOrdType(
										MAKE_ORDER);
								JSONObject arr = json.getJSONArray("orderList")
										.getJSONObject(0);

								String orderCode = arr.getString("ordCode");
								ToastUtils.showToast("下单请求成功，请等待司机接单");
								// An order code equal to the stored no-driver code means no driver
								// was found; otherwise status 0 and the code are saved before
								// PlaceOrderActivity opens.
								if (OrderInfoUtil.getInstance().getNoDriverCode()
										.equals(orderCode)) {
									ToastUtils.showToast("附近没有司机");
								} else {
									OrderInfoUtil.getInstance().setStatus(0);
									OrderInfoUtil.getInstance().setOrderCode(
											orderCode);
									startActivity(new Intent(mContext,
											PlaceOrderActivity.class));
								}

							} else {
								ToastUtils.showToast("下单失败，请重新下单");
								showAll();
								reLoc();
							}
						} catch (Exception e) {
							e.printStackTrace();
							MobclickAgent.reportError(mContext, e);
							ToastUtils.showToast("下单失败，请重新下单");
							showAll();
							reLoc();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}
						ToastUtils.showToast("下单失败，请重新下单");
						showAll();
						reLoc();
					}
				}, params.toJSONString(), true);
		App.sQueue.add(request);
	}

	/**
	 * 前往搜索页面
	 */
	private void toSearch(int poiAddressCode) {
		// Passes both the wait point and the device position with their addresses; the pick comes
		// back through onActivityResult under poiAddressCode, and a launch failure is only
		// printed.
		try {
			Intent pointsIntent = new Intent(this, SearchPoiActivity.class);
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

			if (poiAddressCode == 3) {
				pointsIntent.putExtra("requestCode", poiAddressCode);
			}

			if (isLocationToSearch)
				ivToSearch.setVisibility(View.VISIBLE);
			else
				ivToSearch.setVisibility(View.GONE);
			startActivityForResult(pointsIntent, poiAddressCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 重新定位
	 */
	private void reLoc() {
		// Coupons are reloaded on every call, even when the location request below is skipped
		// because the spinner is already showing or the stay-tuned view is visible.
		getCouponList(UserInfoUtil.getInstance().getLogin());
		if (pgReloc.getVisibility() == View.VISIBLE
				|| llStayTuned.getVisibility() != View.GONE)
			return;
		// A visible spinner marks a request in flight and makes repeat calls return at the check
		// above.
		pgReloc.setVisibility(View.VISIBLE);
		// Fallback that clears the spinner after 10 seconds if no fix arrives; onReceiveLocation
		// normally hides it sooner.
		myWeakHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (pgReloc.getVisibility() == View.VISIBLE)
					pgReloc.setVisibility(View.GONE);

			}
		}, 10000);

		// A fix is requested only if more than 1000 ms passed since the last request, and onResume
		// resets tempTime to 0 so the first call after resuming always goes through. Example: a
		// fix hides the spinner at 300 ms and a second tap at 800 ms gets the too-frequent toast.
		if (tempTime < System.currentTimeMillis() - 1000) {
			mLocClient.requestLocation();
			tempTime = System.currentTimeMillis();
		} else {
			pgReloc.setVisibility(View.GONE);
			ToastUtils.showToast("刷新太频繁，请稍后重试！");
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes under 10 count as returning from search, which makes onStart skip
		// relocation in life mode.
		isFromSearchPage = isRefush(requestCode);
		if (requestCode == TO_GET_LL) {
			isFromSearchPage = true;
			if (data != null) {
				String addrName = null;
				// Missing extras fall back to the current wait point, so App.waitLatLng must be
				// set whenever data comes back. The new point triggers a driver search for the
				// current mode only.
				double lon = data.getDoubleExtra("longitude",
						App.waitLatLng.longitude);
				double lat = data.getDoubleExtra("latitude",
						App.waitLatLng.latitude);

				App.waitLatLng = new LatLng(lat, lon);
				if (driveType == 1)
					searchNealyLifeDriver(App.waitLatLng.latitude,
							App.waitLatLng.longitude);
				else if (driveType == 2)
					requestBusinessDriver(Constant.businessNearDriver,
							App.waitLatLng.latitude, App.waitLatLng.longitude,
							"utf-8");

				addrName = data.getStringExtra("addrName");
				etDepart.setText(addrName + "");
				isFirstLoc = true;

			}
		} else if (requestCode == TO_GET_DIS) {
			isFromSearchPage = true;
			if (data != null) {
				String destAddress = null;
				destAddress = data.getStringExtra("addrName");
				// distanceM defaults to 5000 metres when absent; the price is shown even when no
				// destination name came back, while the info panels switch over only for a
				// non-blank name.
				int distanceM = data.getIntExtra("distanceM", 5000);
				if (!StringUtils.isBlank(destAddress)) {
					etDestination.setText(destAddress);
					llOpeare.setVisibility(View.GONE);
					llInfo.setVisibility(View.VISIBLE);
					llyugujia.setVisibility(View.VISIBLE);
				}
				tvPrice.setText(PriceManger.calPriceMethod(distanceM) + "元");
			}

		} else if (requestCode == TO_COUPON && resultCode == TO_COUPON) {
			// Set before the null check, so even a result without data stops the next onStart from
			// reloading coupons.
			isRefreshCoupons = false;

			if (data == null) return;
			
			Bundle bundle = data.getBundleExtra("couponbundle");

			// SELECT_YES makes the returned coupon current; SELECT_NO clears it, after which
			// refresh shows the unused label or hides the row.
			if (bundle.getInt("isSelect") == CouponsActivity.SELECT_YES) {
				CouponsBean detail = (CouponsBean) bundle
						.getSerializable("CouponsBean");
				daijiaquanModel.onCouponsBeanChange(detail);
			} else if (bundle.getInt("isSelect") == CouponsActivity.SELECT_NO) {
				daijiaquanModel.onCouponsBeanChange(null);
			}

		}

	}

	private void getCouponList(String phone) {
		// On success the list is stored, one usable coupon for the current mode becomes current
		// and the promo row is re-checked; on error both the coupon row and the promo row are
		// hidden.
		CouponsManager.asynUpdateCouponList(phone,
				0, new CouponsManager.AsynRequestListener() {

					@Override
					public void onRequestSuccess(List<CouponsBean> couponList) {
						CouponsManager.instance.setData(couponList);
						// Any driveType other than DriverType.life.id maps to business.
						DriverType type = driveType == DriverType.life.id ? DriverType.life
								: DriverType.business;

						CouponsBean oneAvailbeDaijiaquan = CouponsManager.instance
								.getOneAvailbeDaijiaquan(type);

						daijiaquanModel.onCouponsBeanChange(oneAvailbeDaijiaquan);

						showCoupons();
					}

					@Override
					public void onRequestError() {
						daijiaquanModel.hideCoupons();
						llNewIn.setVisibility(View.GONE);
					}

				});

	}

	private void showCoupons() {
		// Only hides llNewIn when no coupon is current; it never shows it.
		if (daijiaquanModel.getAvailbeCouponsBean() == null) {
			llNewIn.setVisibility(View.GONE);
		}
	}

	/**
	 * Type 1 is the life list and 2 the business list. Both are cached, but only the one matching
	 * driveType is drawn, so a late reply for the other mode updates its cache without touching
	 * the map. Codes other than 0, 10001 and 10002 are ignored.
	 */
	private void parseDriverList(String string, int type) {
		JSONObject json = JSONObject.parseObject(string);
		int code = json.getInteger("resCode");
		if (code == 10001 || code == 10002) {// 用户过期
			UserInfoUtil.getInstance().setLogin("");
			ToastUtils.showToast("您的账号已过期，请重新登录！");
			return;
		} else if (code == 0) {
			List<DriverBean> driverBeans = JSONArray.parseArray(
					json.getString("driverPositionList"), DriverBean.class);
			if (type == 2) {
				driverListBusiness = driverBeans;
			} else if (type == 1) {
				driverListLife.clear();
				driverListLife.addAll(driverBeans);
			}
			if (type == driveType) {

				addDriverList(driverBeans);
			}
		}
	}

	/**
	 * 在地图上显示司机列表
	 * 
	 * @param mDriverList
	 */
	private void addDriverList(List<DriverBean> mDriverList) {

		// The map is cleared before the empty check, so a null or empty list leaves the map
		// without markers while driverList and allDriver keep their old contents.
		if (null != mBaiduMap)
			mBaiduMap.clear();
		try {
			if (mDriverList == null || mDriverList.size() == 0) {
				return;
			}
			driverList.clear();
			optionsList.clear();
			// allDriver keeps the caller's list itself, which may be the static driverListLife.
			allDriver = mDriverList;
			maxDistanceM = 0;

			for (int i = 0; i < allDriver.size(); i++) {
				DriverBean bean = allDriver.get(i);
				if (bean.getJuliMi() > maxDistanceM) {
					maxDistanceM = bean.getJuliMi();
				}
				// Distance in km to one decimal, with US symbols so the dot parses back: 1234 m
				// gives 1.234, formatted as 1.2 with the pattern's trailing space, which
				// parseFloat trims.
				bean.setDistanceKm(Float
						.parseFloat(new DecimalFormat("0.0 ", new DecimalFormatSymbols(Locale.US))
								.format(bean.getJuliMi() / 1000.0)));
				bean.setArriveTime(getArriveTime(bean.getJuliMi()));
				// Only idle drivers count toward the five, but a marker is built for every driver.
				if (bean.getWorkStatus() == 2) {
					if (driverList.size() < 5) {
						driverList.add(bean);
					}
				}
				getDriverInfoView(bean);
			}

			// The search-pin marker appears only when the wait point differs from the device
			// position.
			if (App.myLatLng.latitude != App.waitLatLng.latitude
					|| App.myLatLng.longitude != App.waitLatLng.longitude) {
				waitMark = markerUtil.addMarker(App.waitLatLng,
						R.drawable.padj_searchlbs);
			}
			// The reverse geocode continues the flow in onGetReverseGeoCodeResult; with no network
			// it is skipped, so neither the address pop-up nor the overlay zoom happens.
			if (NetworkUtil.isNetworkAvailable(this)) {
				// 发送地址解析请求,获得中心点的地址
				geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
						.location(App.waitLatLng));
			}

		} catch (Exception e) {
			e.printStackTrace();
			MobclickAgent.reportError(mContext, e);
		}
	}

	private void searchNealyLifeDriver(double lat, double lon) {
		// Life drivers are searched with a JSON body holding loginId, numeric lon and lat and
		// deviceType 0; the same coordinate guard as the business search applies and errors are
		// ignored.
		if (lat < 0.000001 || lon < 0.000001) {
			ToastUtils.showLongToast("定位失败，请刷新地图");
			return;
		}
		JSONObject params = new JSONObject();
		params.put("loginId", UserInfoUtil.getInstance().getLogin());
		params.put("lon", Double.valueOf(lon));
		params.put("lat", Double.valueOf(lat));
		params.put("deviceType", "0");
		MyRequest<String> request = new MyRequest<String>(Request.Method.POST,
				String.class, Constant.searchNearlyDriver,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String result) {
						parseDriverList(result, 1);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}, params.toJSONString());
		App.sQueue.add(request);
	}

	/**
	 * 为司机生成地图标注
	 * 
	 * @param bean
	 */
	@SuppressLint("InflateParams")
	private void getDriverInfoView(final DriverBean bean) {
		// Idle drivers (workStatus 2) show their star rating, others a serving label. The marker
		// is added only when the head image load ends: on success its option is also kept in
		// optionsList for zooming, a failed load places the marker without recording it, and a
		// cancelled load places none.
		final View view = mInflater.inflate(R.layout.mapview_driver_info, null);
		TextView name = (TextView) view.findViewById(R.id.tv_name);
		RatingBar score = (RatingBar) view.findViewById(R.id.rb_score);
		TextView isServing = (TextView) view.findViewById(R.id.tv_is_serving);

		name.setText(bean.getDriverName());
		if (bean.getWorkStatus() != 2) {
			score.setVisibility(View.GONE);
			isServing.setVisibility(View.VISIBLE);
		} else {
			score.setVisibility(View.VISIBLE);
			score.setRating(bean.getStarLevel());
			isServing.setVisibility(View.GONE);
		}
		final ImageView ivDriverTag = (ImageView) view
				.findViewById(R.id.iv_driver_tag);

		ImageLoader.getInstance().loadImage(bean.getHeaderImgUrl(),
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View loadedView) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View loadedView,
							FailReason failReason) {
						markerUtil.addMarker2(bean.getLat(), bean.getLon(),
								view, null);
					}

					@Override
					public void onLoadingComplete(String imageUri, View loadedView,
							Bitmap loadedImage) {
						try {
							ivDriverTag.setImageBitmap(loadedImage);
							if (null == markerUtil) {
								markerUtil = new MarkerAddUtil(
										Location3Activity.this, mBaiduMap);
							}
							OverlayOptions option = markerUtil.addMarker2(
									bean.getLat(), bean.getLon(), view,
									null);
							optionsList.add(option);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onLoadingCancelled(String imageUri, View loadedView) {
					}
				});
	}

	private void bunderClientId(final String callTel, String clientId) {
		// A blank client id skips the call; the timer keeps retrying until code 0 stops it, and
		// any other code shows the server's resMsg.
		if (StringUtils.isBlank(clientId))
			return;
		JSONObject params = new JSONObject();
		params.put("loginId", callTel);
		params.put("clientId", clientId);
		params.put("deviceType", "0");
		MyRequest<String> request = new MyRequest<String>(Request.Method.POST,
				String.class, Constant.bunder, new Response.Listener<String>() {
					@Override
					public void onResponse(String resStr) {
						try {
							JSONObject resJsonObject = JSONObject
									.parseObject(resStr);
							int code = resJsonObject.getInteger("resCode");
							if (code == 10001 || code == 10002) {// 用户过期
								UserInfoUtil.getInstance().setLogin("");
								ToastUtils.showToast("您的账号已过期，请重新登录！");
								return;
							} else if (code == 0) {
								bundleTimer.stop();
								ToastUtils.showToast("绑定成功", false);
							} else {
								ToastUtils.showToast(
										resJsonObject.getString("resMsg"), false);
							}
						} catch (Exception e) {
							e.printStackTrace();
							MobclickAgent.reportError(mContext, e);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtils.showToast("网络异常", false);
					}
				}, params.toJSONString());
		App.sQueue.add(request);
	}

	/**
	 * 地址逆解析监听
	 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// Last step of the drawing chain: the result becomes App.waitResult and the first POI name
		// App.waitAddr; an empty POI list leaves the previous address in place.
		if (null == markerUtil) {
			markerUtil = new MarkerAddUtil(this, mBaiduMap);
		}
		markerUtil.hideInfoWindow();

		App.waitResult = result;

		if (result.getPoiList() != null && !result.getPoiList().isEmpty()) {
			PoiInfo info = result.getPoiList().get(0);
			String addr = info.name;
			App.waitAddr = addr;
			// 我的位置 is the device's own address: only the geocode of the device's position sets it.
			if (App.myLatLng != null && result.getLocation().latitude == App.myLatLng.latitude
					&& result.getLocation().longitude == App.myLatLng.longitude) {
				App.myAddr = addr;
			}
		}
		// Pop-up and camera update only while this screen is current. Once the map has loaded, the
		// camera fits the driver markers whose images had already loaded; before that it zooms by
		// maxDistanceM around the wait point.
		if (inCurrentPage) {
			if (driverList != null && driverList.size() > 0) {
				int time = getArriveTime(driverList.get(0).getJuliMi());
				String timeStr = time + "分钟";
				View view = markerUtil.initLocationView(timeStr, App.waitAddr,
						false);
				locationWin = markerUtil.addPop(App.waitLatLng, view);

			} else {
				View view = markerUtil
						.initLocationView("", App.waitAddr, true);
				locationWin = markerUtil.addPop(App.waitLatLng, view);

			}
			myWeakHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (mBaiduMap != null)
						markerUtil.hideInfoWindow();
				}
			}, STATE_TIME);
			if (haveLoadedMap) {
				overlayManager.setData(optionsList);
				overlayManager.addToMap();
				overlayManager.zoomToSpan();
			} else {
				changRoom(maxDistanceM, App.waitLatLng);
			}
		}

	}

	/**
	 * 定位回调：搜索附近司机并刷新价格表
	 */
	@Override
	public void onReceiveLocation(BDLocation location) {
		// Both driver lists are requested for the device position on every fix, so switching tabs
		// can draw the other list from cache. The price list is requested for the geocoded city
		// only once a result with address detail exists.
		super.onReceiveLocation(location);
		pgReloc.setVisibility(View.GONE);
		// A locating pop-up stands at the wait point until the reverse geocode replaces it.
		markerUtil.addPop(App.waitLatLng, markerUtil.initGetingLoacationView());
		searchNealyLifeDriver(App.myLatLng.latitude, App.myLatLng.longitude);
		requestBusinessDriver(Constant.businessNearDriver,
				App.myLatLng.latitude, App.myLatLng.longitude, "utf-8");
		if (App.waitResult == null
				|| App.waitResult.getAddressDetail() == null)
			return;

		PriceManger.requestPriceList(App.waitResult.getAddressDetail().city,
				new PriceManger.UpdatePriceInfoListListener() {

					@Override
					public void finish(PriceInfoList priceInfoList) {
						App.isRefreshPrice = false;
					}

					@Override
					public void Error() {

					}
				});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// initMap and startLocation run on every start. Relocation, which also reloads coupons, is
		// skipped once after a coupon pick and, in life mode, once after returning with a request
		// code under 10.
		initMap();
		startLocation();
		if (isRefreshCoupons) {
			if (driveType == 2) {
				reLoc();
			} else {
				if (!isFromSearchPage)
					reLoc();
				isFromSearchPage = false;
			}
		} else {
			isRefreshCoupons = true;
		}

	}

	@Override
	public void onResume() {
		// Zero lets the next reLoc pass its 1000 ms throttle.
		tempTime = 0;
		
		// The new-message tag follows the stored flag on each resume.
		if (OtherInfoUtil.getInstance().getHasNew()) {
			ivTagNewMsg.setVisibility(View.VISIBLE);
		} else
			ivTagNewMsg.setVisibility(View.GONE);
		super.onResume();
	}

	/**
	 * 判定是否刷新司机点
	 * 
	 * @param requestCode
	 * @return
	 */
	private boolean isRefush(int requestCode) {
		// For example 0 and 3 give true, so returns from search suppress relocation; 4 (TO_COUPON)
		// also gives true.
		return requestCode < 10 ? true : false;
	}

	@Override
	public void onDestroy() {
		// Undoes what onCreate and initDate set up: the coupon observer, the binding timer and the
		// broadcast receiver.
		CouponsManager.instance.deleteObserver(couponsObserver);
		bundleTimer.stop();

		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	/**
	 * Set in onActivityResult, then read and cleared by onStart in life mode.
	 */
	private boolean isFromSearchPage = false;

	/**
	 * Tapping the coupon row opens the coupon list for the current mode, whose result comes back
	 * under TO_COUPON.
	 */
	private final class DaijiaquanModel {

		private final TextView tvCouponsAcount;
		private final RelativeLayout llCoupons;

		public DaijiaquanModel() {
			tvCouponsAcount = (TextView) findViewById(R.id.tv_Coupons_fee);
			llCoupons = (RelativeLayout) findViewById(R.id.ll_coupons);
			llCoupons.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					DriverType type = driveType == 1 ? DriverType.life
							: DriverType.business;
					CouponsActivity.openForResult(Location3Activity.this,
							type, TO_COUPON);
				}
			});
		}

		private void hideCoupons() {
			llCoupons.setVisibility(View.GONE);
		}

		/**
		 * Makes the bean current in CouponsManager, then redraws; refresh alone redraws without
		 * changing the current coupon.
		 */
		public void onCouponsBeanChange(CouponsBean availbeCouponsBean) {
			CouponsManager.instance.setCurrentCouponsBean(availbeCouponsBean);
			refresh(availbeCouponsBean);
		}

		/**
		 * With no current coupon the row reads 未使用 if the mode has any coupons and hides
		 * otherwise; with one it shows the amount followed by 元, for example 10元.
		 */
		private void refresh(CouponsBean availbeCouponsBean) {
			if (availbeCouponsBean == null) {
				DriverType type;
				if (driveType == DriverType.life.id) {
					type = DriverType.life;
				} else {
					type = DriverType.business;
				}
				Iterator<CouponsBean> coupons = CouponsManager.instance
						.getData(type);

				if (coupons == null || !coupons.hasNext()) {
					setCouponsMessage(null);
				} else {
					setCouponsMessage("未使用");
				}
			} else {
				setCouponsMessage(availbeCouponsBean.getCouponAmount() + "元");
			}

		}

		private void setCouponsMessage(String mess) {
			if (TextUtils.isEmpty(mess)) {
				hideCoupons();
			} else {
				showCoupons();
				tvCouponsAcount.setText(mess);
			}
		}

		private void showCoupons() {
			llCoupons.setVisibility(View.VISIBLE);
		}

		public CouponsBean getAvailbeCouponsBean() {
			return CouponsManager.instance.getCurrentCouponsBean();
		}
	}

	/**
	 * Returns false and posts nothing while the app's conversation screen is the top activity.
	 * Otherwise it builds a rong-scheme URI for a private conversation with targetId and title
	 * both set to the message's target id, posts an IM notification and returns true.
	 */
	private boolean setMessage(Message message) {

		ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		String packageName = "com.pingan.daijia4customer";
		String bingMapClassName = "com.pingan.daijia4customer.ConversationActivity";
		// Only the top task is fetched, which is all the foreground check needs.
		List<ActivityManager.RunningTaskInfo> tasksInfo = mActivityManager.getRunningTasks(1);
		if (tasksInfo.size() > 0) {
			ComponentName topConponent = tasksInfo.get(0).topActivity;
			if (packageName.equals(topConponent.getPackageName())
					&& topConponent.getClassName().equals(bingMapClassName)) {
					 return false;
			}
		}
		Uri uri = Uri
				.parse("rong://"
						+ getApplicationContext().getApplicationInfo().packageName)
				.buildUpon().appendPath("conversation")
				.appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase(Locale.getDefault()))
				.appendQueryParameter("targetId", message.getTargetId())
				.appendQueryParameter("title", message.getTargetId()).build();
		
		NotificationUtil.initIMNotification(getApplicationContext(), R.drawable.ic_launcher,
				Intent.ACTION_VIEW, uri);
		return true;

	}

	/**
	 * Time of the last location request in milliseconds, read by reLoc's throttle.
	 */
	long tempTime;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		// 是否触发按键为back键
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			DialogUtils.Confirm(this, "您确定要退出易行通吗？", new DialogAction() {
				@Override
				public void OK() {
					finish();
				}
			});
		}
		return true;

	}

	private void initRongYunIM() {
		// Does nothing without an IM instance. A token is requested only for a logged-in user;
		// this activity then supplies user info, and private chats get image and camera extensions
		// plus unread-count, message and push listeners.
		if (RongIM.getInstance() == null) {
			return;
		}

		if (!StringUtils.isBlank(UserInfoUtil.getInstance().getLogin())) {
			RequestUtil.getRongToken(UserInfoUtil.getInstance().getLogin(),
					UserInfoUtil.getInstance().getUserName());
		}

		RongIM.getInstance().setUserInfoProvider(Location3Activity.this, true);
		RongIM.getInstance()
				.setOnReceiveUnreadCountChangedListener(
						new MyReceiveUnreadCountChangedListener(),
						Conversation.ConversationType.PRIVATE);
		RongIM.setOnReceiveMessageListener(new MyReceiveMessageListener());
		RongIM.setOnReceivePushMessageListener(new MyReceivePushMessageListener());

		InputProvider.ExtendProvider[] provider = {
				new ImageInputProvider(RongContext.getInstance()), // 图片
				new CameraInputProvider(RongContext.getInstance()) // 相机
		};

		RongIM.getInstance().resetInputExtensionProvider(
				Conversation.ConversationType.PRIVATE, provider);
	}

	@Override
	public UserInfo getUserInfo(String userId) {
		// Only the logged-in user's id resolves, to a UserInfo with the stored name and no
		// portrait; every other id, and null, gives null.
		if (userId == null || !userId.equals(UserInfoUtil.getInstance().getLogin())) {
			return null;
		}
		return new UserInfo(UserInfoUtil.getInstance()
				.getLogin(), UserInfoUtil.getInstance().getUserName(), null);
	}

	/**
	 * 
	 * rong cloud message receivers
	 */
	private class MyReceiveMessageListener implements
			RongIMClient.OnReceiveMessageListener {
		@Override
		public boolean onReceived(Message message, int left) {
			return setMessage(message);

		}
	}

	private class MyReceiveUnreadCountChangedListener implements
			RongIM.OnReceiveUnreadCountChangedListener {
		@Override
		public void onMessageIncreased(int counts) {
			// Zero unread messages clear the stored IM flag and any other count sets it.
			if (counts == 0) {
				OtherInfoUtil.getInstance().setHasNewIM(false);
				if (StringUtils.isBlank(OrderInfoUtil.getInstance()
						.getNewOrder()))
					OtherInfoUtil.getInstance().getHasNew();
			} else {
				OtherInfoUtil.getInstance().setHasNewIM(true);
			}
		}
	}

	private class MyReceivePushMessageListener implements
			RongIMClient.OnReceivePushMessageListener {
		@Override
		public boolean onReceivePushMessage(PushNotificationMessage pushNotificationMessage) {
			// Stores the push's target id for later use and returns true.
			UserInfoUtil.getInstance().setTargetId(pushNotificationMessage.getTargetId());
			return true;
		}
	}

	private void showAll() {
		// Resets to the default home layout: mode buttons follow driveType, the route and detail
		// panels hide, and the relocate and search icons are enabled and visible.
		if (driveType == 2) {
			btOrder.setVisibility(View.GONE);
			btDaijiao.setVisibility(View.GONE);
			mTvToYuyue.setVisibility(View.VISIBLE);

		} else if (driveType == 1) {
			btOrder.setVisibility(View.VISIBLE);
			btDaijiao.setVisibility(View.VISIBLE);
			mTvToYuyue.setVisibility(View.GONE);
		}

		llNew.setVisibility(View.VISIBLE);
		llNewIn.setVisibility(View.GONE);
		llFromTo.setVisibility(View.GONE);
		llInfo.setVisibility(View.GONE);
		llOperation.setVisibility(View.VISIBLE);
		llOpeare.setVisibility(View.VISIBLE);
		ivReloc.setVisibility(View.VISIBLE);
		ivReloc.setEnabled(true);
		ivToSearch.setVisibility(View.VISIBLE);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setWebView(final WebView webView) {
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_INSET);
		webView.setHorizontalScrollBarEnabled(false);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.setInitialScale(100);
		webView.setHorizontalScrollbarOverlay(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setVerticalScrollBarEnabled(false);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int mDensity = metrics.densityDpi;
		// Densities 240, XHIGH and TV get FAR, 160 gets MEDIUM, 120 gets CLOSE and any other value
		// MEDIUM.
		if (mDensity == 240) {
			webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		} else if (mDensity == 160) {
			webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		} else if (mDensity == 120) {
			webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		} else if (mDensity == DisplayMetrics.DENSITY_XHIGH) {
			webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		} else if (mDensity == DisplayMetrics.DENSITY_TV) {
			webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		} else {
			webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		}
		webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// On a load error the bundled no-network page is loaded, with the banner address
				// appended after the query marker.
				view.loadUrl("file:///android_asset/noNet.html??"
						+ "http://banner.example/guanggao/index.html");
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Height becomes 160 dp in pixels: density 2.0 gives 320 and 1.5 gives 240. The
				// cast needs the WebView's parent to be a LinearLayout.
				LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) webView
						.getLayoutParams();
				linearParams.height = (int) (160 * metrics.density + 0.5f);// 动态设置高度,加0.5是为了四舍五入
				webView.setLayoutParams(linearParams);
				llSlideshowview.setVisibility(View.VISIBLE);
				llShow.setVisibility(View.VISIBLE);

			}
		});

		webView.loadUrl("http://banner.example/guanggao/index.html");
	}
}
