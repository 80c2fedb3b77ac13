package com.pingan.daijia4customer.ui.impl.user;

/**
 * 登录View
 */
public interface ILoginView extends IUserBaseView {

    /**
     * 隐藏键盘
     */
    void hideKeyboad();

    /**
     * 校验短信验证码
     */
    boolean validateInputCheckCode();

    /**
     * 获取短信验证码
     */
    String getCheckCode();

    /**
     * 获取推送clientid
     */
    String getBindClientID();

    /**
     * 开始计时获取短信验证码
     */
    void startTimeCount();

    /**
     * 关闭Activity
     */
    void finishActivity();

    /**
     * 校验输入信息
     */
    boolean validateInput();
}
