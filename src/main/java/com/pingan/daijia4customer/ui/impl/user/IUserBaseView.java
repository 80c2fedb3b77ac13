package com.pingan.daijia4customer.ui.impl.user;

import com.pingan.daijia4customer.ui.impl.IBaseView;

/**
 * 用户View基类
 */
public interface IUserBaseView extends IBaseView {

    /**
     * 校验输入手机号
     */
    boolean validateInputPhone();

    /**
     * 获取输入手机号
     */
    String getPhone();
}
