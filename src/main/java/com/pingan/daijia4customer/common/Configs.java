/*
 * Central table of server endpoint URLs used by the client's HTTP calls. Except for FIND, which is
 * a complete absolute URL on its own host, every constant is a relative path appended to
 * Constant.ROOT, so the base address lives in one place and changing ROOT moves all of those
 * endpoints together. The paths are mostly snake_case resource/action pairs grouped by area such
 * as user_info, order, pay, coupon and recharge. URL_ORDERPAY is the one that uses a camelCase
 * segment and an .html suffix, so it does not follow the same pattern as the others.
 */
package com.pingan.daijia4customer.common;

import com.pingan.daijia4customer.constant.Constant;

/**
 * Holds only public static final String fields and no methods; callers read the fields directly,
 * so renaming one means updating every caller, and a path change takes effect for every caller
 * that uses it.
 */
public class Configs {
    //商家服务器接口
    public static final String FIND = "http://merchant-server.example/marketControl/";
    /**
     * 获取验证码
     */
    public static final String URL_GETCHECKNUM = Constant.ROOT + "user_info/send_sms_verify";
    /**
     * 登陆
     */
    public static final String URL_LOGIN = Constant.ROOT + "user_info/login_user";
    /**
     * 上传cid
     */
    public static final String URL_BUNDER = Constant.ROOT + "user_info/update_client_id";
    /**
     * 修改昵称
     */
    public static final String URL_CHANGENAME = Constant.ROOT + "user_info/update_user_name";
    /**
     * 修改紧急联系人
     */
    public static final String URL_CHANGEEMERGENCY = Constant.ROOT + "user_info/update_user_mobile";
    /**
     * 查看附近司机
     */
    public static final String URL_SEARCHNEARLYDRIVER = Constant.ROOT + "driver_position_info/query_driver_list";
    /**
     * 录入订单
     */
    public static final String URL_MAKEORDER = Constant.ROOT + "order/save_new_order";
    /**
     * 订单列表
     */
    public static final String URL_GETORDERLIST = Constant.ROOT + "order/query_all_order";
    /**
     * 订单详情
     */
    public static final String URL_ORDERDETAIL = Constant.ROOT + "order/query_order";
    /**
     * 支付状态订单支付
     */
    public static final String URL_ORDERPAY = Constant.ROOT + "userInfo/remove_order.html";
    /**
     * 查询订单司机轨迹
     */
    public static final String URL_ORDERTRACK = Constant.ROOT + "order_track/query_track_info";
    /**
     * 删除订单
     */
    public static final String URL_DELETEORDER = Constant.ROOT + "order/delete_order";
    /**
     * 评价司机
     */
    public static final String URL_COMMENTDRIVER = Constant.ROOT + "user_eval/save_eval_driver";
    /**
     * 获取评论
     */
    public static final String URL_GETCOMMENTS = Constant.ROOT + "user_eval/qu_eval_dr_page";
    /**
     * 取消订单
     */
    public static final String URL_ORDERCANCEL = Constant.ROOT + "order/cancel_order";
    /**
     * 取消订单原因
     */
    public static final String URL_ORDERCANCELREASON = Constant.ROOT + "order/cancel_order_reason";
    /**
     * 支付宝支付
     */
    public static final String URL_PAYORDER = Constant.ROOT + "pay/ali_pay";
    /**
     * 投诉订单
     */
    public static final String URL_COMPLAIN = Constant.ROOT + "user_complaint/save_complaint";
    /**
     * 请求正在运营的订单
     */
    public static final String URL_CURRENTORDER = Constant.ROOT + "order/query_order_center";
    /**
     * 消息列表
     */
    public static final String URL_MESSAGE = Constant.ROOT + "message/query_user_message";
    /**
     * 充值记录列表
     */
    public static final String URL_CHARGERECORD = Constant.ROOT + "recharge/get_recharge_list";
    /**
     * 请求代驾券
     */
    public static final String URL_DAIJIAQUAN = Constant.ROOT + "coupon/query_user_coupon";
    /**
     * 请求平安币列表
     */
    public static final String URL_PINGANBI = Constant.ROOT + "vtb/query_bal_tra_list";
}
