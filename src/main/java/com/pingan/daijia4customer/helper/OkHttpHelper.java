package com.pingan.daijia4customer.helper;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pingan.daijia4customer.App;
import com.pingan.daijia4customer.util.MyRequest;

/**
 * Posts a body as JSON (through MyRequest on App.sQueue) and hands the reply to a handler on the
 * UI thread. The raw reply first goes through the filter, if one is set: success filter true ->
 * onSuccess; else nothing filter true -> onNothing; else failure filter true -> onFailure; else
 * onSuccess. onFinish follows onSuccess and onNothing, not onFailure. A network error or a reply
 * that does not parse as T -> onFailure.
 */
public class OkHttpHelper<T> {

	public static abstract class HttpResponseHandler<T> {
		public abstract void onSuccess(T result);

		public abstract void onFailure();

		public void onNothing() {
		}

		public void onFinish() {
		}
	}

	public interface HttpResponseFilter {
		boolean onSuccessFilter(String response);

		boolean onNothingFilter(String response);

		boolean onFailureFilter(String response);
	}

	private final String url;
	private final HttpResponseHandler<T> handler;
	private HttpResponseFilter filter;
	private Request<String> request;

	/** codeKey is not used (every caller passes null). */
	public OkHttpHelper(Context context, String url, String codeKey, HttpResponseHandler<T> handler) {
		this.url = url;
		this.handler = handler;
	}

	public void setHttpResponseFilter(HttpResponseFilter filter) {
		this.filter = filter;
	}

	/** body: an org.json.JSONObject, a JSON string or a bean (fastjson writes its getters). */
	public void sendPost(Object body, final Class<T> clazz) {
		String json = body instanceof String || body instanceof org.json.JSONObject ? body.toString()
				: JSON.toJSONString(body);
		request = new MyRequest<String>(Request.Method.POST, String.class, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				handle(response, clazz);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				handler.onFailure();
			}
		}, json);
		App.sQueue.add(request);
	}

	private void handle(String response, Class<T> clazz) {
		if (filter != null && !filter.onSuccessFilter(response)) {
			if (filter.onNothingFilter(response)) {
				handler.onNothing();
				handler.onFinish();
				return;
			}
			if (filter.onFailureFilter(response)) {
				handler.onFailure();
				return;
			}
		}
		T result;
		try {
			result = JSON.parseObject(response, clazz);
		} catch (Exception e) {
			result = null;
		}
		if (result == null) {
			handler.onFailure();
			return;
		}
		handler.onSuccess(result);
		handler.onFinish();
	}

	/** The handler is not called for a cancelled request. */
	public void cancel() {
		if (request != null) {
			request.cancel();
		}
	}
}
