/*
 * A Volley request that sends a parameter map as a form-encoded body with login headers. It parses
 * the reply the same way as the JSON-body request: the raw String when clazz is String, otherwise
 * a fastjson object, with a resCode "1" fallback when the body cannot be parsed. There is no
 * getBody override, so Volley's base Request builds the body from getParams. The constructor's
 * flag picks the retry policy before Volley sends the request, parses the reply and delivers it.
 */
package com.pingan.daijia4customer.util;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class MyRequestParams<T> extends Request<T> {

    private final Response.Listener<T> mListener;
    
    private Map<String, String> mParams;
    
    private Map<String, String> mHeader = new HashMap<String, String>();
    
    //不重试，超时20秒
  	private RetryPolicy notReRequest = new DefaultRetryPolicy(20000,0,0);
  	//超时5秒，重试1次
  	private RetryPolicy okReRequest = new DefaultRetryPolicy(5000,1,1);
    private final Class<T> clazz;
    
    /**
     * A true isNoReqest gives a 20 s timeout with no retry. False gives 5 s with one retry, which
     * Volley runs with a doubled timeout of 10 s because the multiplier is 1.
     */
    public MyRequestParams(int method,Class<T> clazz, String url, Response.Listener<T> listener, Response.ErrorListener errorListener, 
    		Map<String, String> params,boolean  isNoReqest) {
        super(method, url, errorListener);
        mListener = listener;
        this.clazz = clazz;
        mParams = params;
        if (isNoReqest) {
        	setRetryPolicy(notReRequest);
		}else {
			setRetryPolicy(okReRequest);
		}
    }
    public MyRequestParams(int method,Class<T> clazz, String url, Response.Listener<T> listener, Response.ErrorListener errorListener, 
    		Map<String, String> params) {
    	this(method,clazz, url, listener, errorListener, params,false);
    }

   
    @SuppressWarnings("unchecked")
  	@Override
      protected Response<T> parseNetworkResponse(NetworkResponse response) {
      	// The raw type lets a String result and a T result share one variable before the casts.
      	Response result = null;
          try {
              String jsonString = new String(
              	response.data,HttpHeaderParser.parseCharset(response.headers));
              // Only exactly String.class skips fastjson and delivers the decoded text unchanged.
              if (clazz==String.class) {
              	try {
              		result = (Response<T>) Response.success(jsonString, 
                           HttpHeaderParser.parseCacheHeaders(response));
				} catch (Exception e) {
					String message = "{\"resCode\":\"1\",\"resMsg\":\"请求被拦截\"}";
			    	result = (Response<T>) Response.success(
				    		message, HttpHeaderParser.parseCacheHeaders(response));
				}
              }else {
            	  try {
            		result = Response.success(
                          JSONObject.parseObject(jsonString, clazz),
                          HttpHeaderParser.parseCacheHeaders(response));
            	} catch (Exception e) {
            		String message = "{\"resCode\":\"1\",\"resMsg\":\"请求被拦截!请重新尝试\"}";
    				// The fixed message is parsed into clazz so the listener gets a typed object
    				// carrying resCode "1". If that parse also fails, the outer catch reports a
    				// ParseError.
    				result = Response.success(JSONObject.parseObject(message, clazz),
                            HttpHeaderParser.parseCacheHeaders(response));
            	}
            	  
          	   }
             
          } catch (UnsupportedEncodingException e) {
              result = (Response<T>) Response.error(new ParseError(e));
          } catch (Exception e) {
              result = (Response<T>) Response.error(new ParseError(e));
          }
  		return result;
  		
      }
    
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
    	// The map is refilled on each call, so token and userId come from UserInfoUtil when the
    	// request is sent. The content type declared here matches the form encoding that Volley
    	// applies to getParams.
    	mHeader.put("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
    	mHeader.put("token", UserInfoUtil.getInstance().getLoginToken());
    	mHeader.put("userId",UserInfoUtil.getInstance().getLogin());
        return mHeader;
    }

    @Override
    protected void deliverResponse(T response) {
        if (mListener != null) {
        	try {
        		// If the listener throws, it is called once more with the fallback object. A
        		// second exception is not caught.
        		mListener.onResponse(response);
			} catch (Exception e) {
				String message = "{\"resCode\":\"1\",\"resMsg\":\"请求被拦截\"}";
				mListener.onResponse(JSONObject.parseObject(message, clazz));
			} 
        }
    }
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // The map is returned as given. Volley's default getBody produces no body when the map is
        // null or empty.
        return mParams;
    }
    
    
}
