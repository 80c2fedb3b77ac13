/*
 * Presenter for paged list screens. It builds a request from the stored login id and the page
 * number, sends it through PersonalModel, and forwards every outcome to the IBaseListView through
 * one shared handler. The caller chooses the result type T through the class argument. Both list
 * methods do nothing when no view was supplied.
 */
package com.pingan.daijia4customer.presenter;

import android.content.Context;

import com.pingan.daijia4customer.bean.request.DaijiaquanRequest;
import com.pingan.daijia4customer.bean.request.MessageRequest;
import com.pingan.daijia4customer.constant.Constant;
import com.pingan.daijia4customer.helper.OkHttpHelper;
import com.pingan.daijia4customer.model.PersonalModel;
import com.pingan.daijia4customer.ui.impl.IBaseListView;

public class PersonalPresenter<T> {

    private IBaseListView iBaseListView;

    private PersonalModel<T> personalModel;

    private Context context;

    /**
     * Shared by both list requests. Each callback is passed straight to the view, which must still
     * be present when the response arrives.
     */
    private OkHttpHelper.HttpResponseHandler<T> httpResponseHandler = new OkHttpHelper.HttpResponseHandler<T>() {

        @Override
        public void onSuccess(T result) {
            iBaseListView.onSuccess(result);
        }

        @Override
        public void onNothing() {
            iBaseListView.onNothing();
        }

        @Override
        public void onFinish() {
            iBaseListView.onFinish();
        }

        @Override
        public void onFailure() {
            iBaseListView.onFailure();
        }
    };

    public PersonalPresenter(Context context, IBaseListView iBaseListView) {
        this.context = context;
        this.iBaseListView = iBaseListView;
        personalModel = new PersonalModel<>(context);
    }

    /**
     * 保存是否有新消息到本地
     *
     * @param hasNew
     */
    public void saveHasNewMessage(boolean hasNew) {
        personalModel.saveHasNewMessage(hasNew);
    }

    /**
     * 检查网络，不可用时显示错误
     */
    private void checkNetwork() {
        final boolean state = personalModel.isNetworkAvailable(context);
        if (!state) {
            iBaseListView.showError();
        }
    }

    /**
     * 获取消息列表
     *
     * @param pageNum
     * @param claz
     */
    public void getMessageList(int pageNum, Class<T> claz) {
        if (iBaseListView != null) {
            // This only shows an error when the device is offline, and the request below is sent
            // either way.
            checkNetwork();
            final String userId = personalModel.loadLogin();
            // The login id fills both the first and the third constructor argument, with the
            // literal "0" between them; getDaijiaquanList builds its request the same way.
            MessageRequest request = new MessageRequest(userId, "0", userId, pageNum);
            doHttp(request, Constant.queryUserMessage, null, pageNum, null, httpResponseHandler, claz);
        }
    }

    /**
     * 获取代驾券
     *
     * @param pageNum
     * @param claz
     */
    public void getDaijiaquanList(int pageNum, Class<T> claz) {
        if (iBaseListView != null) {
            checkNetwork();
            final String userId = personalModel.loadLogin();
            DaijiaquanRequest request = new DaijiaquanRequest(userId, "0", userId, pageNum);
            doHttp(request, Constant.queryCoupon, null, pageNum, null, httpResponseHandler, claz);
        }
    }

    /**
     * Passes every argument unchanged to the model, which builds the request from the object, URL,
     * callback and class.
     */
    private void doHttp(Object object, String url, String codeKey, int page,
                        OkHttpHelper.HttpResponseFilter filter, OkHttpHelper.HttpResponseHandler<T> callback, Class<T> claz) {
        personalModel.getDataFromNetwork(object, url, codeKey, page, filter, callback, claz);
    }

    /**
     * 取消请求
     */
    public void cancelRequest() {
        // Call this last, because it drops the model that every other public method uses.
        if (personalModel != null) {
            personalModel.cancelRequest();
            personalModel = null;
        }
    }
}
