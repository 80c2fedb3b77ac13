package com.pingan.daijia4customer.ui.impl;

/**
 * 基于View接口
 */
public interface IBaseView {

    /**
     * 提示
     */
    void showToast(String info);

    /**
     * 显示加载提示框
     * 
     * @param message
     *            提示信息
     */
    void showLoadingDialog(String message);

    /**
     * 取消加载提示框
     */
    void dismissLoadingDialog();

    /**
     * 跳转其它View
     */
    void toOtherView();
}
