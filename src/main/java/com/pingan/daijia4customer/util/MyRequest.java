/*
 * A Volley request that sends a JSON string body with login headers and turns the reply into
 * either the raw String or a fastjson object of the given class. The constructor picks a retry
 * policy. When sending, Volley calls getHeaders and getBody; it then calls parseNetworkResponse
 * and passes the parsed value to deliverResponse. A body that cannot be parsed into the class is
 * replaced by a fixed resCode "1" message, so the listener still receives an object instead of an
 * error.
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

public class MyRequest<T> extends Request<T> {

    private final Response.Listener<T> mListener;
    
    private String mJson;
    
    private Map<String, String> mHeader = new HashMap<String, String>();
    
    //不重试，超时20秒
    private RetryPolicy notReRequest = new DefaultRetryPolicy(20000,0,0);
    //超时5秒，重试1次
 	private RetryPolicy okReRequest = new DefaultRetryPolicy(5000,1,1);
    /**
     * Decides between the raw-String path and the fastjson path, and is the target type for the
     * fallback messages.
     */
    private final Class<T> clazz;

    /**
     * isNoReqest true selects the 20 s timeout with no retry; false selects 5 s with one retry.
     * With multiplier 1, Volley doubles the timeout for that retry, so the second attempt waits 10
     * s.
     */
    public MyRequest(int method, Class<T> clazz, String url, Response.Listener<T> listener, 
                   Response.ErrorListener errorListener,String json,boolean  isNoReqest) {
        super(method, url, errorListener);
        mListener = listener;
        this.clazz=clazz;
        mJson = json;
        if (isNoReqest) {
        	setRetryPolicy(notReRequest);
		}else {
			setRetryPolicy(okReRequest);
		}
    }
    
    public MyRequest(int method, Class<T> clazz, String url, Response.Listener<T> listener, 
            Response.ErrorListener errorListener,String json) {
    this(method, clazz, url, listener, errorListener, json,false);
     }

    @SuppressWarnings("unchecked")
	@Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
    	// The raw type lets a String result and a T result share one variable before the unchecked
    	// casts.
    	Response result = null;
        try {
            String jsonString = new String(
            	response.data,HttpHeaderParser.parseCharset(response.headers));
            // This is an identity comparison, so only exactly String.class takes the raw path.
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
					// If parsing this fallback also throws, the outer catch turns it into a
					// ParseError for the error listener.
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
    protected void deliverResponse(T response) {
        // If the listener throws, it is called a second time with the fallback message parsed into
        // clazz. An exception from that second call propagates.
        if (mListener != null) {
        	try {
        		 mListener.onResponse(response);
			} catch (Exception e) {
				String message = "{\"resCode\":\"1\",\"resMsg\":\"请求被拦截\"}";
				mListener.onResponse(JSONObject.parseObject(message, clazz));
			}
           
        }
    }
    
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
    	// The same map is refilled on every call, so token and userId reflect the login state at
    	// the moment Volley reads the headers.
    	mHeader.put("Content-Type", "application/json;charset=UTF-8");
    	mHeader.put("token", UserInfoUtil.getInstance().getLoginToken());
    	mHeader.put("userId",UserInfoUtil.getInstance().getLogin());
        return mHeader;
    }
    @Override
    public String getBodyContentType() {
        return "application/json;charset=UTF-8";
    }
    
    @Override
    public byte[] getBody() throws AuthFailureError{
    	// getBytes uses the platform default charset, which is UTF-8 on Android and matches the
    	// declared content type. mJson must be non-null whenever Volley reads the body.
    	return mJson.getBytes();
    }    
}
