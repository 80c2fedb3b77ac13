/*
 * Places markers and info windows on a BaiduMap and inflates the small views used as marker icons
 * or popups for each ride stage: driver info, locating, dispatching, location summary, driver
 * coming, driving and finished. Callers build a view with one of the init or get methods, then
 * pass it to addMarker or addPop, which turn it into a bitmap with
 * BitmapDescriptorFactory.fromView. Every method shares the context and map given to the
 * constructor. The map may be null only for the methods that check it. The click path of the
 * location view requires the context to be a Location3Activity.
 */
package com.pingan.daijia4customer.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.pingan.daijia4customer.App;
import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.bean.driver.DriverBean;
import com.pingan.daijia4customer.request.RequestUtil;
import com.pingan.daijia4customer.ui.map.Location3Activity;
import com.pingan.daijia4customer.ui.map.SearchPoiActivity;
import com.pingan.daijia4customer.ui.order.PlaceOrderActivity;

public class MarkerAddUtil {
	private Context mContext;
	private BaiduMap mBaiduMap;
	
	public MarkerAddUtil(Context context,BaiduMap baiduMap) {
		mBaiduMap = baiduMap;
		mContext = context;
	}
	
	/**
	 * 添加带View的标记点
	 * @param latitude
	 * @param longitude
	 * @param v
	 * @param obj
	 * @return
	 */
	public Marker addMarker(double latitude,double longitude,View v,String  obj) {
		LatLng llA = new LatLng(latitude, longitude);
		// The view is rendered into a bitmap here, so later changes to v do not alter a marker
		// that has already been placed.
		BitmapDescriptor bitmapA = BitmapDescriptorFactory.fromView(v);
		OverlayOptions ooA = new MarkerOptions().position(llA).icon(bitmapA);
		// This overload does not check mBaiduMap, so the map passed to the constructor must be
		// non-null; obj is stored as the title and can be read back with getTitle.
		Marker markerT = (Marker) (mBaiduMap.addOverlay(ooA));
		markerT.setTitle(obj);
		return markerT;
	}
	/**
	 * Works like the first addMarker but tolerates a null map or a failing addOverlay (only
	 * logged). It always returns the built options, even when nothing was drawn.
	 */
	public OverlayOptions addMarker2(double latitude,double longitude,View v,String obj ) {
		LatLng llA = new LatLng(latitude, longitude);
		BitmapDescriptor bitmapA = BitmapDescriptorFactory.fromView(v);
		OverlayOptions ooA = new MarkerOptions().position(llA).icon(bitmapA);
		if (mBaiduMap!=null) {
			try {
				Marker markerT = (Marker) (mBaiduMap.addOverlay(ooA));
				markerT.setTitle(obj); 
			} catch (Exception e) {
				e.printStackTrace();
			}
		} 
		return ooA;
	} 
	
	public Marker addMarker(LatLng latLng,View view ) {
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(view);
		MarkerOptions option = new MarkerOptions().icon(bitmap).position(latLng);
		// A null map returns null instead of adding the overlay.
		if (mBaiduMap!=null&&option!=null) {
			return (Marker) mBaiduMap.addOverlay(option);
		} 
		return null;
	}
	 public Marker addMarker(LatLng latLng,int ico ) {
	    	Marker marker = null;
			try {
				// The icon comes from a drawable resource, and anchor 0.5, 0.5 puts the icon's
				// middle on the point. Any exception while building or adding shows a toast and
				// leaves the result null, as a null map does.
				MarkerOptions option = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(ico)).position(latLng);
				option.anchor(0.5f, 0.5f);
				if (mBaiduMap!=null) {
					 marker = (Marker) mBaiduMap.addOverlay(option);
				} 
			} catch (Exception e) {
				ToastUtils.showToast("抱歉，位置信息有误，无法正确显示图标");
			}
	        return marker;
		}
    
    /**
     * 添加信息窗口并显示
     * @param latLng
     * @param view
     * @return
     */
    public InfoWindow addPop(LatLng latLng,View view){
    	LatLng pt = latLng;
    	InfoWindow mInfoWindow = null;
    	// A null point or view returns null without touching the map. Otherwise mBaiduMap must be
    	// non-null, and the view is shown with a y offset of -55.
    	if (pt!=null&&view!=null) {
    		mInfoWindow = new InfoWindow(view, pt, -55);
        	mBaiduMap.showInfoWindow(mInfoWindow);
		}
    	return mInfoWindow;
    }
    /**
     * 隐藏信息窗口
     */
    public void hideInfoWindow(){
    	// Hiding happens only while the current activity is a Location3Activity or a
    	// PlaceOrderActivity; elsewhere the call does nothing. Exceptions from the map are only
    	// logged.
    	if (mBaiduMap!=null&&(App.curActivity instanceof Location3Activity||App.curActivity instanceof PlaceOrderActivity)) {
    		try {
    			mBaiduMap.hideInfoWindow();
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    }
    
    
    /**
     * 司机view，拼装标记点
     * @param bean
     * @return
     */
	public View getDriverInfoView(DriverBean bean){
		View view =  View.inflate(mContext, R.layout.mapview_driver_info,null);
        TextView name = (TextView) view.findViewById(R.id.tv_name);
        RatingBar score = (RatingBar) view.findViewById(R.id.rb_score);
        TextView isServing = (TextView) view.findViewById(R.id.tv_is_serving);
        ImageView ivDriverTag = (ImageView) view.findViewById(R.id.iv_driver_tag);
        // Starts loading the header image from its URL. If the bean already holds a bitmap, the
        // check below sets that bitmap on the same ImageView.
        RequestUtil.displayImage(bean.getHeaderImgUrl(), ivDriverTag);
        name.setText(bean.getDriverName());
        // Work status 2 shows the star rating and hides the serving label; any other status shows
        // the label and hides the rating.
        if(bean.getWorkStatus() != 2){
        	score.setVisibility(View.GONE);
        	isServing.setVisibility(View.VISIBLE);
        }else{
        	score.setVisibility(View.VISIBLE);
        	score.setRating(bean.getStarLevel());
        	isServing.setVisibility(View.GONE);
        }
        if (bean.getBitmap()!=null){
        	ivDriverTag.setImageBitmap(bean.getBitmap());
        }
        return view;
	}
    /**
     * 获取自己的位置view
     * @return
     */
	public View initGetingLoacationView(){
		return View.inflate(mContext,R.layout.mapview_getting_location,null);
	}
    /**
     * 正在分配司机中
     * @param restTime 剩余时间
     * @return
     */
	public View initDispatchOrder(String restTime){
		View view = View.inflate(mContext, R.layout.mapview_dispatch_order,null);
		TextView tvRestTime = (TextView) view.findViewById(R.id.tv_rest_time);
		// restTime is shown exactly as passed, so the caller does any formatting.
		tvRestTime.setText(restTime);
		return view;
	}
    /**
     * 为分配司机时圈内view，查看详情
     * @param time
     * @param addr
     * @param isNoDriver
     * @return
     */
	public View initLocationView(String time,String addr,boolean isNoDriver){
		View view = View.inflate(mContext, R.layout.mapview_location_simplemsg,null);
		LinearLayout line2 = (LinearLayout) view.findViewById(R.id.ll_line2);
		TextView arriveTime = (TextView) view.findViewById(R.id.tv_arrive_time);
		TextView address = (TextView) view.findViewById(R.id.tv_address);
		arriveTime.setText(time);
		address.setText(addr); 
		// isNoDriver hides the second line. In both cases the whole view is then made clickable to
		// open the POI search.
		if (isNoDriver) {
			line2.setVisibility(View.GONE);
		}else {
			line2.setVisibility(View.VISIBLE);
		}
		toSearchClick(view);
		return view; 
	}

	/**
	 * Clicking anywhere on the view runs toSearch.
	 */
	void toSearchClick(View view)
	{
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toSearch();
			}
		});
	}
	
	void toSearch(){
		// Passes the waiting point, the user's own point and both addresses from App statics, so
		// App.waitLatLng and App.myLatLng must be non-null. The cast below needs mContext to be a
		// Location3Activity, which starts SearchPoiActivity for a result with request code 0.
		Intent pointsIntent = new Intent(mContext,SearchPoiActivity.class);
		pointsIntent.putExtra("latitude", App.waitLatLng.latitude);
		pointsIntent.putExtra("longitude", App.waitLatLng.longitude);
		pointsIntent.putExtra("currentAddr", App.waitAddr);
		pointsIntent.putExtra("myLatitude", App.myLatLng.latitude);
		pointsIntent.putExtra("myLongitude", App.myLatLng.longitude);
		pointsIntent.putExtra("myAddr", App.myAddr);
		((Location3Activity)mContext).startActivityForResult(pointsIntent, 0);
	}
	
    /**
     * 获取正在前来接驾的view
     * @param distanceKm 距离
     * @param bitmap  头像
     * @return
     */
	public View initComingView(float distanceKm,Bitmap bitmap){
		View view = View.inflate(mContext, R.layout.mapview_driver_coming,null);
		ImageView ivDriverTag = (ImageView) view.findViewById(R.id.iv_driver_tag);
        ivDriverTag.setImageBitmap(bitmap);
        TextView tvDiatance = (TextView) view.findViewById(R.id.tv_distance_km);
        // Values above 1000 are divided by 1000 and labelled 公里; others are shown unchanged with
        // 米. For example, 1500 gives "1.5公里", and 800 gives "800.0米" because float concatenation
        // keeps the decimal.
        if (distanceKm>1000) {  
        	tvDiatance.setText((distanceKm/1000)+"公里");
		}else {
			tvDiatance.setText(""+distanceKm+"米");
		}
		
		return view;
	}
    /**
     * 订单结束后的view
     * @return
     */
	public View initFinishView(){
		return View.inflate(mContext, R.layout.mapview_order_finish, null);
	}
	/**代驾中view 
	 * @param distance
	 * @return
	 */
	public View initDrivingView(String distance,String money){
		View view = View.inflate(mContext, R.layout.mapview_driving,null);
		TextView tvDrived = (TextView) view.findViewById(R.id.tv_drived_distance);
		TextView tvMoney = (TextView)view.findViewById(R.id.tv_money);
		// Both values are shown unchanged with a unit suffix appended, so callers pass strings
		// that are already formatted.
		tvDrived.setText(distance+"公里");
		tvMoney.setText(money+"元");
		return view;
	}

	/**
	 * Adds a resource icon like addMarker(LatLng,int), but without the centered anchor or the
	 * exception handling. It returns the options rather than the Marker, even when the map is
	 * null.
	 */
	public MarkerOptions addMarker2(LatLng latLng,int ico ) {
    	MarkerOptions option=new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(ico)).position(latLng);
		if (mBaiduMap!=null) {
			mBaiduMap.addOverlay(option);
			
		} 
        return option;
	}
	
	/**
	 * Behaves the same as addPop: it needs a non-null map once both arguments are non-null.
	 */
	public InfoWindow addPop2(LatLng latLng,View view){
    	LatLng pt = latLng;
    	InfoWindow mInfoWindow = null;
    	if (pt!=null&&view!=null) {
    		mInfoWindow = new InfoWindow(view, pt, -55);
        	mBaiduMap.showInfoWindow(mInfoWindow);
		}
    	return mInfoWindow;
    }
   
}
