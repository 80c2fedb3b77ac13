/*
 * Central table of server endpoint addresses. Most are built by appending a path to one of four
 * bases read from ConfigureUrl.instance: ROOT for the user, order, payment and biz/ business
 * paths, FIND_ROOT for the merchant marketControl paths, FIND_H5_ROOT for two merchant pages, and
 * DRIVER_ROOT for the driver side. A few are fixed absolute addresses instead. Every field is set
 * once when this class is initialized, so later changes to ConfigureUrl.instance do not reach
 * these values.
 */
package com.pingan.daijia4customer.constant;

import com.pingan.daijia4customer.data.ConfigureUrl;

public class Constant {
	

	/**
	 * Not a compile-time constant because it reads an object field, so it is computed at class
	 * initialization rather than inlined into callers. It must stay declared above every field
	 * that appends to it, or javac rejects the forward reference.
	 */
	public static final String ROOT = ConfigureUrl.instance.baseUrl;
	
	/**
	 * Private base for the merchant endpoints; only the URLs built from it are visible outside the
	 * class.
	 */
	private static final String FIND_ROOT = ConfigureUrl.instance.baseFindUrl;

    /**
     * Private base used only for the two page addresses findH5Url and findList.
     */
    private static final String FIND_H5_ROOT = ConfigureUrl.instance.baseFindh5Url;
	
	/**
	 * Private base used only by reserveFee.
	 */
	private static final String DRIVER_ROOT=ConfigureUrl.instance.baseDriverUrl;
	
	public static final String safeInfo="";
	
	/**
	 * Fixed absolute address, not built from any ConfigureUrl base, so switching the configured
	 * environment leaves it unchanged.
	 */
	public static final String getRongYunToken="http://driverback.service.example/rongyun/get_rongyun_token";
	
	/**
	 * The only endpoint on DRIVER_ROOT; if that base is null, string concatenation produces text
	 * starting with null rather than throwing.
	 */
	public static final String reserveFee=DRIVER_ROOT+"order_manage_business/reserve_fee";
	
	/**
	 * Page addresses on a fixed host, likewise unaffected by ConfigureUrl.
	 */
	public static final String indexAdver="http://apph5.service.example/guanggao/index.html";
	public static final String shareVoucher="http://apph5.service.example/c/vouchers/vouchers.html";
	public static final String vipApplyH5="http://apph5.service.example/c/vip/vipapplication.html";
	public static final String h5DriverApplyOnline="http://driver.service.example/sjbm.html";
	public static final String gradeExplain="http://apph5.service.example/c/userlvexplain/userLvexplain.html";
	public static final String agreetment="http://apph5.service.example/c/userAgreement.html";
	
	public static final String findH5Url=FIND_H5_ROOT+"shopList/index.html";// 热点进入的首页
	public static final String findList=FIND_H5_ROOT+"shopList/shopList.html";// 查看更多进入这个列表
	
	//--------------------login-----------
	public static final String getCheckNum=ROOT+"user_info/send_sms_verify";
	/**
	 * Paths carry no leading slash, so each base is expected to end with one: a base ending in
	 * /api/ gives /api/user_info/login_user, while a base without it would run the two segments
	 * together.
	 */
	public static final String login=ROOT+"user_info/login_user";
	public static final String bunder=ROOT+"user_info/update_client_id";
	public static final String changeName=ROOT+"user_info/update_user_name";
	public static final String changeEmergency=ROOT+"user_info/update_user_mobile";
	
	/**
	 * Endpoints for the plain order flow; the business flow has its own biz/ paths further down.
	 */
	public static final String searchNearlyDriver=ROOT+"driver_position_info/query_driver_list";
	public static final String makeOrder=ROOT+"order/save_new_order";
	public static final String orderDetail=ROOT+"order/query_order";
	public static final String orderPay=ROOT+"userInfo/remove_order.html";
	/**
	 * Plain-flow track query; queryTheOrderTrack further down is the biz/ counterpart.
	 */
	public static final String orderTrack=ROOT+"order_track/query_track_info";
	public static final String deleteOrder=ROOT+"order/delete_order";
	public static final String commentDriver=ROOT+"user_eval/save_eval_driver";
	public static final String getComments=ROOT+"user_eval/qu_eval_dr_page";
	/**
	 * Both share the order/ prefix; the biz flow instead splits cancellation by whether a driver
	 * is assigned, through businessCancelWithNoDriver and cancelOrder.
	 */
	public static final String orderCancel=ROOT+"order/cancel_order";
	public static final String orderCancelReason=ROOT+"order/cancel_order_reason";
	/**
	 * One order payment endpoint per channel name; reCharge4ZFB, reCharge4JD and reCharge4WX below
	 * follow the same naming for recharges, and businessAlipay, businessWxpay and businessJdpay
	 * are the biz/ versions.
	 */
	public static final String payOrder4ZFB=ROOT+"alipay/get/order/info";
	public static final String payOrder4JD=ROOT+"jdpay/pay/sign";
	public static final String payOrder4WX=ROOT+"wx/pay/order";
	public static final String complain=ROOT+"user_complaint/save_complaint";
	public static final String currentOrder=ROOT+"order/query_order_center";
	public static final String delsClientId=ROOT+"order/push/driver/user/clientid";
    public static final String vipApply=ROOT+"vip/save_user_vip";
    public static final String queryPrice=ROOT+"price/query_city_price";
    /**
     * The version is part of the path string, so moving to another version means editing this
     * constant.
     */
    public static final String queryCoupon=ROOT+"coupon/query_user_coupon/v2";
    public static final String reCharge4ZFB=ROOT+"alipay/get/recharge/info";
    public static final String reCharge4JD=ROOT+"jdpay/pay/recharge";
    public static final String reCharge4WX=ROOT+"wx/pay/recharge";
    /**
     * Paired endpoints whose paths differ only by the not_used_ prefix; the biz flow has its own
     * pair, chooseAccountMoney and cancelAccountMoneyPay.
     */
    public static final String isYuePay=ROOT+"recharge/account_payment";
    public static final String isNOYuePay=ROOT+"recharge/not_used_account_payment";
    
    public static final String getRechargeList=ROOT+"recharge/get_recharge_list";
    public static final String queryUserMessage=ROOT+"message/query_user_message";//消息盒子接口
    
	//---------------------商家相关的接口-----------------------
    public static final String merchantsSettled=FIND_ROOT+"marketControl/addMarketAndUser";//商家入驻
    //商家入驻--查询信息
    public static final String queryStopInfo=FIND_ROOT+"marketControl/getformation";
    //查询停车折扣券
    public static final String queryStopCoupons=FIND_ROOT+"marketControl/getListOnsale";
    //查询评论
    public static final String queryStopComment=FIND_ROOT+"marketControl/getCommentsForUserPhone";
	//查询评论数
    public static final String queryStopCommentNum=FIND_ROOT+"marketControl/getCommentCount";

	//商家请求,入驻/修改
	public static final String stopIn=FIND_ROOT+"marketControl/addMarket";
    // 查询余额,代替金额接口
    public static final String getYue=ROOT+"recharge/get_user_amount";
    public static final String invoiceApply=ROOT+"invoice/save_apply_invoice";
    public static final String getMaxInvoice=ROOT+"invoice/query_quota";
    public static final String getAppliyList=ROOT+"invoice/query_apply_invoice";
    public static final String bundeDaijiaquan=ROOT+"coupon/binding_coupon";//绑定使用劵
    /**
     * Same path as cityList further down, so both names reach one endpoint; changing one without
     * the other makes them diverge.
     */
    public static final String dredgeCity=ROOT+"price/query_open_city";//获取开通城市
    public static final String rollBackCoupon=ROOT+"coupon/rollback_coupon";//退回优惠券
    public static final String getUserInfo=ROOT+"user_info/get_user_info";
    /**
     * Differs from balancePay only by the biz/ prefix, so the choice of constant decides whether
     * the plain or the business path is called.
     */
    public static final String payUseYue=ROOT+"pay/balance_pay";//代替金额,余额支付
    //新增评论
    public static final String URL_COMMENT=FIND_ROOT+"marketControl/addNewComment";
	//反馈
    public static final String queryFeedback=ROOT+"feedback/query_feedback_session";
	// 提交反馈
    public static final String commitFeedback=ROOT+"feedback/save_feedback_session";
    //查询反馈详情
    public static final String queryFeedbackDetail=ROOT+"feedback_msg/query_user_feedback";
    //查询反馈详情
    public static final String queryFeedbackDetailOne=ROOT+"feedback_msg/query_user_feedback_one";
    //发送反馈信息
    public static final String sendFeedbackInfo=ROOT+"feedback_msg/send_feedback_msg";

	
	/*********************商家相关的接口********************************************************/
    public static final String collection=FIND_ROOT+"marketControl/addCollectTimes";
    
    //商家列表
    public static final String storeList=FIND_ROOT+"marketControl/getListMarketsForUser";
    
    //热点图
    public static final String advertisement=FIND_ROOT+"marketControl/getAdPhotos";
    
    //店铺收藏列表
    public static final String collect=FIND_ROOT+"userCustomerControl/getCollectlist";
    
    //我的评论列表
    public static final String myComment=FIND_ROOT+"marketControl/getListCommentByUser";
    
    //商家信息
    public static final String marketInfo=FIND_ROOT+"marketControl/getformatioPhone";
    
    //轮播图券详情
    public static final String queryPhotos=FIND_ROOT+"marketControl/get_photos";
    
    //城市列表
    public static final String cityList=ROOT+"price/query_open_city";
    
	//查询平安币记录
    public static final String URL_PINGANBI=ROOT+"vtb/query_bal_tra_list";
    
    //注册-提交邀请码
    public static final String submitYaoqing=ROOT+"pro/save/register";
    
    // 去刷新订单详情接口
	public static final String flush=ROOT+"order/flush_order";
	
	// 退出登录
	public static final String logout = ROOT+"user_info/logged_out_user";
	
	// 系统消息
	public static final String querySystemMsg = ROOT+"message/query_user_message_by_type";
	
	// 查询订单详情
	public static final String queryOrderDetail = ROOT+"biz/order/orderDetail";
	// 获取订单地址的列表
	public static final String queryTheOrderTrack = ROOT+"biz/order/queryTheOrderTrack";
	// 查询所有的订单列表
	public static final String queryAllOrder = ROOT+"order/queryLifeAndBusiness";
	// 取消无司机订单接口
	public static final String businessCancelWithNoDriver = ROOT+"biz/order/cancelOrderWithNoDriver";
	// 取消已有司机订单接口
	public static final String cancelOrder = ROOT+"biz/order/cancelOrder";
	// 评价接口
	public static final String doEvaluation = ROOT+"biz/eva/doEvaluation";
	// 查询司机信息接口
	public static final String queryDriverInfo = ROOT+"biz/driver_position/query_driver_info";
	// 下单接口
	public static final String placeOrder = ROOT+"biz/order/addNewOrder";
	// 商家订单查询附近司机单信息
	public static final String businessNearDriver = ROOT+"business/query/driver/info";
	// 查询预约订单列表
	public static final String queryReserveOrder = ROOT+"biz/order/viewReservingOrder";
	// 查看预约订单详情
	public static final String queryReserveOrderDetail = ROOT+"biz/order/viewReservingOrderDetail";
	// 余额支付
	public static final String balancePay = ROOT+"biz/pay/balance_pay";
	// 支付宝支付信息
	public static final String businessAlipay = ROOT+"biz/alipay/get/order/info";
	// 微信支付信息
	public static final String businessWxpay = ROOT+"biz/wx/pay/order";
	// 京东支付信息
	public static final String businessJdpay = ROOT+"biz/jdpay/pay/sign";
	// 去刷新详请
	public static final String businessFlush = ROOT+"biz/order/flushOrder";
	// 去支付
	public static final String orderDetailToPay =ROOT+"biz/order/jumpToPay";
	// 选择账户余额
	public static final String chooseAccountMoney = ROOT+"biz/order/chooseAccountMoney";
	// 取消账户余额支付
	public static final String cancelAccountMoneyPay = ROOT+"biz/order/cancelAccountMoneyPay";
	//继续等待
	public static final String continueWait = ROOT+"biz/order/continueWait";
}
