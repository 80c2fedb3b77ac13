/*
 * Presenter for the login screen. It validates input through the view, calls UserModel to request
 * a check code or to log in, and turns each response into toasts, dialog changes and stored user
 * data. After a successful login it stores the user's fields in UserInfoUtil, binds the device
 * client id, and starts the follow-up user-info and price requests. Requests are sent only when
 * the view given to the constructor is an ILoginView.
 */
package com.pingan.daijia4customer.presenter;

import android.content.Context;

import com.pingan.daijia4customer.App;
import com.pingan.daijia4customer.bean.User;
import com.pingan.daijia4customer.bean.response.BaseResponse;
import com.pingan.daijia4customer.bean.response.LoginResponse;
import com.pingan.daijia4customer.helper.OkHttpHelper;
import com.pingan.daijia4customer.model.UserModel;
import com.pingan.daijia4customer.request.RequestUtil;
import com.pingan.daijia4customer.ui.impl.user.ILoginView;
import com.pingan.daijia4customer.ui.impl.user.IUserBaseView;
import com.pingan.daijia4customer.util.OrderInfoUtil;
import com.pingan.daijia4customer.util.StringUtils;
import com.pingan.daijia4customer.util.UserInfoUtil;

public class UserPresenter {

    /**
     * Stays null unless the constructor's view is an ILoginView, in which case login, getCheckCode
     * and bindClientDevice return without doing anything.
     */
    private ILoginView iLoginView;

    private UserModel userModel;

    public UserPresenter(Context context, IUserBaseView iUserBaseView) {
        userModel = new UserModel(context);
        if (iUserBaseView instanceof ILoginView) {
            this.iLoginView = (ILoginView) iUserBaseView;
        }
    }

    /**
     * 登录
     */
    public void login() {
        // Validation comes first, so invalid input never opens the loading dialog.
        if (iLoginView != null && iLoginView.validateInput()) {
            iLoginView.showLoadingDialog("登录中，请稍等...");

            userModel.login(iLoginView.getPhone(), iLoginView.getCheckCode(), new OkHttpHelper.HttpResponseHandler<LoginResponse>() {
                @Override
                public void onSuccess(LoginResponse result) {
                    try {
                        // Login treats code 2000 as success, while getCheckCode and
                        // bindClientDevice treat code 0 as success.
                        if (result.getResCode() == 2000) {
                            iLoginView.finishActivity();

                            User userInfo = result.getUserInfoModel();
                            // The login id stored here is read back below as the argument to
                            // RequestUtil.getUserInfo, so these writes must come before that call.
                            UserInfoUtil.getInstance().setLogin(userInfo.getLoginId());
                            UserInfoUtil.getInstance().setEmergency(userInfo.getUserMobile());
                            UserInfoUtil.getInstance().setSex(userInfo.getSex());
                            UserInfoUtil.getInstance().setUserName(userInfo.getUserName());
                            UserInfoUtil.getInstance().setAge(userInfo.getAge());
                            String clientid = iLoginView.getBindClientID();
                            // This goes through the same userModel, so its helper replaces the
                            // login helper as the one that cancelRequest reaches.
                            bindClientDevice(userInfo.getLoginId(), clientid);

                            RequestUtil.getUserInfo(UserInfoUtil.getInstance().getLogin());
                            // The price request runs only when App.waitResult is set, and it uses
                            // the city from that result's address detail.
                            if (App.waitResult != null) {
                                String cityName = App.waitResult.getAddressDetail().city;
                                RequestUtil.getPrice(cityName);
                            }

                            iLoginView.hideKeyboad();
                            iLoginView.finishActivity();

                            StringUtils.isBlank(OrderInfoUtil.getInstance().getOrderCode());
                        } else {
                            iLoginView.showToast("请检查是否输入正确");
                        }
                        iLoginView.dismissLoadingDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure() {
                    iLoginView.dismissLoadingDialog();
                    iLoginView.showToast("服务器无响应");
                }
            });
        }
    }

    /**
     * 获取验证码
     */
    public void getCheckCode() {
        if (iLoginView != null && iLoginView.validateInputPhone()) {
            iLoginView.showLoadingDialog("发送中，请稍等...");

            userModel.getCheckCode(iLoginView.getPhone(), new OkHttpHelper.HttpResponseHandler<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse result) {
                    // On code 0 the view starts its countdown, any other code shows a failure
                    // toast, and the dialog is closed in both cases.
                    if (result.getResCode() == 0) {
                        iLoginView.showToast("短信验证码已发送，注意查收");
                        iLoginView.startTimeCount();
                    } else {
                        iLoginView.showToast("短信验证码发送失败");
                    }
                    iLoginView.dismissLoadingDialog();
                }

                @Override
                public void onFailure() {
                    iLoginView.showToast("网络异常");
                    iLoginView.dismissLoadingDialog();
                }
            });
        }
    }

    /**
     * 绑定设备
     */
    private void bindClientDevice(String load, String clientId) {
        if (iLoginView != null) {
            userModel.bindClientDevice(load, clientId, new OkHttpHelper.HttpResponseHandler<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse result) {
                    // The bind result appears only as a toast, and a failed bind does not undo the
                    // login.
                    if (result.getResCode() == 0) {
                        iLoginView.showToast("绑定成功");
                    } else {
                        iLoginView.showToast("邦定失败");
                    }
                }

                @Override
                public void onFailure() {
                    iLoginView.showToast("网络异常");
                }
            });
        }
    }

    /**
     * 取消请求
     */
    public void cancelRequest() {
        // Call this last, because it drops userModel, which every request method uses.
        if (userModel != null) {
            userModel.cancelRequest();
            userModel = null;
        }
    }
}
