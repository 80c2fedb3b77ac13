/*
 * Contract for models that post a request to a URL, deliver a result parsed as T to a handler, and
 * can cancel it.
 */
package com.pingan.daijia4customer.model.impl;

import com.pingan.daijia4customer.helper.OkHttpHelper;

public interface IBaseHTTPModel<T> {

    void getDataFromNetwork(Object object, String url, String codeKey, int page,
                            OkHttpHelper.HttpResponseFilter filter, OkHttpHelper.HttpResponseHandler<T> callback, Class<T> claz);

    void cancelRequest();

}
