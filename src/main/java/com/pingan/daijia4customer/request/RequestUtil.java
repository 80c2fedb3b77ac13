/*
 * Static helpers that post JSON requests through the shared Volley queue App.sQueue and keep the
 * parsed replies in singleton holders. The price list goes to OtherInfoUtil and the user info to
 * UserInfoUtil. handleCurOrder fetches one order and shows a confirm dialog when it is unpaid, and
 * it sends the user back to Location3Activity through othersLogin on codes 10001 or 10002.
 * getRongToken fetches a RongIM token and hands it to imConnect, which sets the current chat user
 * and raises App.rongIsConnect. Replies arrive later in listeners, so callers read results from
 * the shared holders rather than from return values.
 */
package com.pingan.daijia4customer.request;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.pingan.daijia4customer.App;
import com.pingan.daijia4customer.constant.Constant;
import com.pingan.daijia4customer.ui.map.Location3Activity;
import com.pingan.daijia4customer.util.CheckUtils;
import com.pingan.daijia4customer.util.DialogAction;
import com.pingan.daijia4customer.util.DialogUtils;
import com.pingan.daijia4customer.util.MyRequest;
import com.pingan.daijia4customer.util.OtherInfoUtil;
import com.pingan.daijia4customer.util.StringUtils;
import com.pingan.daijia4customer.util.ToastUtils;
import com.pingan.daijia4customer.util.UserInfoUtil;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient.ConnectCallback;
import io.rong.imlib.RongIMClient.ErrorCode;
import io.rong.imlib.model.UserInfo;

public class RequestUtil {
	public static void getPrice(String cityName) {
		// A blank city name means there is no location yet, so a toast is shown and no request is
		// sent.
		if(StringUtils.isBlank(cityName)) {
			ToastUtils.showToast("还没定位，不能获取价格表");
		} else {
			JSONObject param = new JSONObject();
			param.put("cityName", cityName);
			param.put("deviceType", 0);
			// loginId is added only when a login is stored, so a user who is not logged in can
			// still fetch the price list.
			if(!StringUtils.isBlank(UserInfoUtil.getInstance().getLogin())) {
				param.put("loginId", UserInfoUtil.getInstance().getLogin());
			}
			MyRequest<String> cityInfoRequest = new MyRequest<String>(
					Method.POST,
					String.class,
					Constant.queryPrice,
					new Listener<String>() {
						@Override
						public void onResponse(String arg0) {
							JSONObject re = JSONObject.parseObject(arg0);
							try {
								// getInteger returns an Integer. Unboxing a missing resCode into
								// int throws, the catch below swallows it, and the stored price
								// list is left as it was.
								int code = re.getInteger("resCode");
								if (code == 0) {
									// The price list is stored as JSON text, so readers of
									// OtherInfoUtil must parse it again.
									OtherInfoUtil.getInstance().setPrice(re.getJSONArray("priceList").toString());
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, new ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError arg0) {
							ToastUtils.showToast("网络异常");
						}
					}, param.toJSONString());
			// Adding the request to the queue starts it, and this method returns before any reply
			// arrives.
			App.sQueue.add(cityInfoRequest);
		}
	}
	
	public static void getUserInfo(String login) {
		// With a blank login nothing is sent, and whatever user info is already stored stays
		// unchanged.
		if(!StringUtils.isBlank(login)) {
			JSONObject param = new JSONObject();
	        param.put("loginId", login);
	        param.put("deviceType", 0);
	        param.put("userId", login);
	        param.put("appVersion", CheckUtils.getVersion()); 	        
	    	MyRequest<String> userRequest = new MyRequest<String>(  
	                Method.POST,  
	                String.class,  
	                Constant.getUserInfo,  
	                new Listener<String>() {
	                	@Override  
	                    public void onResponse(String arg0) {
	                		try {
	                			JSONObject re = JSONObject.parseObject(arg0);
		    		    		Integer code = re.getInteger("resCode");
		    		    		// The null check guards the unboxing, so a reply without resCode
		    		    		// is ignored instead of throwing.
		    		    		if(code != null && code == 0) {
		    		    			UserInfoUtil.getInstance().setUserInfo(re.getString("userInfoModel"));
		    		    		}
	                		} catch (Exception e) {
								e.printStackTrace();
							}
	                	}
	                }, new ErrorListener() {  
	                  
	                    @Override  
	                    public void onErrorResponse(VolleyError arg0) {  
	                    	ToastUtils.showToast("网络异常");
	                    }  
	                }, param.toJSONString());  
	    	App.sQueue.add(userRequest);
		}
	}
	
	/**
	 * Fetches one order by code and contact phone. If the order is unpaid and in status 1 to 4,
	 * notice is shown in a confirm dialog whose action is submitAction.
	 */
	public static void handleCurOrder(final Activity activity, String orderCode, String linkTel, final DialogAction submitAction, final String notice) {
		JSONObject param = new JSONObject();
        param.put("linkTel", linkTel);
        param.put("deviceType", 0);
        param.put("ordCode", orderCode);
        MyRequest<String> orderRequest = new MyRequest<String>(  
                Method.POST,  
                String.class,  
                Constant.orderDetail,  
                new Listener<String>() {  
                    @Override  
                    public void onResponse(String arg0) {
                    	// App.isReceivePush is set true on both the reply path and the error path,
                    	// so it is raised however the request ends.
                    	App.isReceivePush = true;
                    	// status and isPaid start at 0. A reply that fails to parse therefore
                    	// leaves status 0, and no dialog is shown.
                    	int status = 0;
                    	int isPaid = 0;
	                    try {
	                    	JSONObject re = JSONObject.parseObject(arg0);
	        				// A missing "order" object throws here, before the session check, and
	        				// the catch reports the error to MobclickAgent.
	        				status = re.getJSONObject("order").getIntValue("status");
	        				isPaid = re.getJSONObject("order").getIntValue("isPaid");
							// othersLogin finishes the activity, but the status check below still
							// runs after it returns.
							if(re.getJSONObject("order") != null && (re.getJSONObject("order").getIntValue("resCode") == 10001 || re.getJSONObject("order").getIntValue("resCode") == 10002)) {
								othersLogin(activity);
							}
						} catch (Exception e) {
							e.printStackTrace();
							MobclickAgent.reportError(activity, e);
						}
	        			// For example, status 3 with isPaid 0 shows the dialog, while status 5, or
	        			// status 3 with isPaid 1, shows nothing.
	        			if(status > 0 && status <= 4 && isPaid == 0) {
	        				DialogUtils.Confirm(activity, notice, submitAction);
	        			}
                    }  
                }, new ErrorListener() {  							//请求发生错误
                  
                    @Override  
                    public void onErrorResponse(VolleyError arg0) { 
                    	App.isReceivePush = true;
                    	ToastUtils.showToast("网络异常");
                    }  
                }, param.toJSONString());  
    	App.sQueue.add(orderRequest);
	}
	
	/**
	 * The login is cleared and the expiry toast shown only when a login existed. The activity is
	 * finished and Location3Activity opened in every case.
	 */
	public static void othersLogin(Activity activity) {
		if(!StringUtils.isBlank(UserInfoUtil.getInstance().getLogin())) {
			UserInfoUtil.getInstance().setLogin("");
			ToastUtils.showToast("您的账号已过期，请重新登录！");
		}
		activity.finish();
		Intent intent = new Intent(activity, Location3Activity.class);
		activity.startActivity(intent);
	}
	
	public static void getRongToken(final String driverCode, final String driverName) {
		JSONObject param = new JSONObject();
        param.put("appKey", "YOUR_APP_KEY");
        param.put("appSecret", "YOUR_APP_SECRET");
        param.put("userId", driverCode);
        param.put("userName", driverName);
        param.put("portraitUri", "");
        MyRequest<String> imRequest = new MyRequest<String>(  
                Method.POST,  
                String.class,  
                "http://backend.example/rongyun/get_rongyun_token",  
                new Listener<String>() {  
                    @Override  
                    public void onResponse(String arg0) {
                		JSONObject re = JSONObject.parseObject(arg0);
	    		    	Integer code = re.getInteger("resCode");
	    		    	// Codes 10001 and 10002 clear the login as othersLogin does, but the
	    		    	// current screen stays open.
	    		    	if(code != null && (code == 10001 || code == 10002)) {
	    		    		UserInfoUtil.getInstance().setLogin("");
	    		    		ToastUtils.showToast("您的账号已过期，请重新登录！");
	    		    	} else if(code != null && code == 200) {
	    		    		String token = re.getString("token");
	    		    		App.rongToken = token;
	    		    		imConnect(token, driverCode, driverName);
	    		    	} else {
	    		    		ToastUtils.showToast("获取token失败", false);
	    		    	}
                    }  
                }, new ErrorListener() {  
                  
                    // Network errors are ignored, so a failed token fetch gives no feedback and
                    // imConnect is never called.
                    @Override  
                    public void onErrorResponse(VolleyError arg0) {  

                    }  
                }, param.toString());  
    	App.sQueue.add(imRequest);
	}
	
	/**
	 * loginId and userName become the current chat user only inside onSuccess, after the token has
	 * been accepted.
	 */
	public static void imConnect(final String token, final String loginId, final String userName) {
		RongIM.connect(token, new ConnectCallback() {

			@Override
			public void onSuccess(String arg0) {
				try {
					RongIM.getInstance().setCurrentUserInfo(new UserInfo(loginId, userName, null));
					RongIM.getInstance().setMessageAttachedUserInfo(true);
					// App.rongIsConnect is raised only when both calls above succeed. An exception
					// leaves the flag unchanged.
					App.rongIsConnect = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			// Connect errors and a rejected token are ignored, which leaves App.rongIsConnect as
			// it was.
			@Override
			public void onError(ErrorCode arg0) {
				
			}

			@Override
			public void onTokenIncorrect() {
				
			}

		});
	}
	
	/**
	 * 根据URL将图片显示到指定控件
	 * @param imageURL
	 * @param imageView
	 */
	public static void displayImage(String imageURL, ImageView imageView){
		// Resource id 0 means no placeholder and no error image. A blank URL sends no request and
		// leaves the view untouched.
		ImageListener listener = ImageLoader.getImageListener(imageView, 0, 0);
		if(!StringUtils.isBlank(imageURL)) {
			App.volleyImageLoader.get(imageURL, listener);
		}
	}
	
	public static void displayImage(String imageURL, ImageView imageView, int defaultId){
		// defaultId is shown while the image loads. With error id 0, a failed load keeps whatever
		// the view shows.
		ImageListener listener = ImageLoader.getImageListener(imageView, defaultId, 0);
		if(!StringUtils.isBlank(imageURL)) {
			App.volleyImageLoader.get(imageURL, listener);
		}
	}
	
	public static void displayImage(String imageURL, ImageView imageView, int defaultId, int errorId){
		ImageListener listener = ImageLoader.getImageListener(imageView, defaultId, errorId);
		if(!StringUtils.isBlank(imageURL)) {
			App.volleyImageLoader.get(imageURL, listener);
		}
	}
	
	/**
	 * Returns null when the result or its address detail is missing, and otherwise the city name.
	 */
	public static String getCurCity(ReverseGeoCodeResult myResult){
		String city = null;
		if(myResult != null && myResult.getAddressDetail() != null){
			city = myResult.getAddressDetail().city;
			// For example, city "苏州市" with district "昆山市" yields "昆山市", while any other district
			// yields "苏州市".
			if("苏州市".equals(city)){
				if("昆山市".equals(myResult.getAddressDetail().district)){
					city = "昆山市";
				}
			}
		}
		return city;
	}
}
