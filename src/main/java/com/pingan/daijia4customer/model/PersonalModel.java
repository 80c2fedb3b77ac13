/*
 * Model that sends each request as a POST through a new OkHttpHelper and saves a new-message flag
 * locally. The response is parsed into the class the caller passes and is delivered to the
 * caller's handler.
 */
package com.pingan.daijia4customer.model;

import android.content.Context;

import com.pingan.daijia4customer.helper.OkHttpHelper;
import com.pingan.daijia4customer.model.impl.IBaseHTTPModel;
import com.pingan.daijia4customer.util.OtherInfoUtil;

public class PersonalModel<T> extends BaseModel<T> implements IBaseHTTPModel<T> {
    private static final String TAG = PersonalModel.class.getSimpleName();

    private Context context;

    /**
     * Holds only the latest helper. Each getDataFromNetwork call replaces it, so cancelRequest
     * reaches only the most recent request.
     */
    private OkHttpHelper<T> httpHelper;

    public PersonalModel(Context context) {
        this.context = context;
    }

    @Override
    public void getDataFromNetwork(Object object, String url, String codeKey, int page, OkHttpHelper.HttpResponseFilter filter, OkHttpHelper.HttpResponseHandler<T> callback, Class<T> claz) {
        httpHelper = new OkHttpHelper<>(context, url, codeKey, callback);
        httpHelper.sendPost(object, claz);
    }

    @Override
    public void cancelRequest() {
        super.cancelRequest(httpHelper);
    }

    /**
     * 保存是否有新消息到本地
     *
     * @param hasNew
     */
    public void saveHasNewMessage(boolean hasNew) {
        OtherInfoUtil.getInstance().setHasNew(hasNew);
    }
}
