/*
 * Shared helpers for model classes: read the stored login id, check whether the network is
 * available, and cancel an OkHttpHelper request. Subclasses such as PersonalModel pass in their
 * own helper when they need to cancel it.
 */
package com.pingan.daijia4customer.model;

import android.content.Context;

import com.pingan.daijia4customer.helper.OkHttpHelper;
import com.pingan.daijia4customer.util.UserInfoUtil;
import com.pingan.util.NetworkUtil;

public class BaseModel<T> {
    private static final String TAG = BaseModel.class.getSimpleName();

    /**
     * 获取登录用户id
     *
     * @return
     */
    public String loadLogin() {
        return UserInfoUtil.getInstance().getLogin();
    }

    /**
     * 检查网络是否可用
     *
     * @return
     */
    public boolean isNetworkAvailable(Context context) {
        return NetworkUtil.isNetworkAvailable(context);
    }

    /**
     * Null-safe, so a caller may pass a helper that was never created.
     */
    public void cancelRequest(OkHttpHelper<T> httpHelper) {
        if (httpHelper != null) {
            httpHelper.cancel();
        }
    }
}
