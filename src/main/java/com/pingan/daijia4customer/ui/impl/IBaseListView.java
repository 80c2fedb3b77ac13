package com.pingan.daijia4customer.ui.impl;

import java.util.List;

/**
 * 列表-视图层接口
 */
public interface IBaseListView<RESPONSE, RESULT> {

    /**
     * 提示
     */
    void showToast(String info);

    /**
     * 请求接口返回成功时回调
     * 
     * @param response
     *            接口返回实体Bean
     */
    void onSuccess(RESPONSE response);

    /**
     * 请求接口返回失败时回调
     */
    void onFailure();

    /**
     * 无数据时回调
     */
    void onNothing();

    /**
     * 请求接口超时或其他异常时回调
     */
    void showError();

    /**
     * 绑定数据
     */
    void bind2List(List<RESULT> data);

    /**
     * 加载更多列表数据
     */
    void loadMore();

    /**
     * 下拉刷新列表数据
     */
    void refresh();

    /**
     * 刷新和加载更多完成
     */
    void onFinish();
}
