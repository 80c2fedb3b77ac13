/*
 * Holds app-wide constants: Chinese user-facing messages shown in toasts, JSON field names such as
 * resCode and resMsg that are read from server responses or sent as request parameters, and small
 * integer codes for driver state, trip kind and server login failures. IS_DEBUG is a compile-time
 * constant that ConfigureUrl copies.
 */
package com.pingan.daijia4customer.constant;

public class ConstantTag {
    public static final String COUPON_MSG = "一大堆代驾红包来袭，你抢到了吗？";
    public static final String USERPHONE_NUM = "userPhoneNum";
    public static final String LINK_TEL = "linkTel";

    public static final String DEVICE_TYPE = "deviceType";
    
	public static final String CURRENTP_PAGE = "currentPage";
    
    public static final String DRIVER_CODE = "driverCode";

    /**
     * Driver progress codes, numbered 1 to 3 in the order accepted, ready and driving.
     */
    public static final int DRIVER_RECEIVER = 1;
    public static final int DRIVER_READY = 2;
    public static final int DRIVER_DRIVING = 3;
    public static final String REFRESH_FAIL = "刷新数据失败，请重试。";
    public static final String LOAD_FAIL = "加载数据失败，请重试。";
    public static final String NO_MORE_DATA = "暂时没有更多数据！";
    /**
     * Customer service phone number kept as a string.
     */
    public static final String CUSTOMER_SERVICE_PHONE = "4000000000";
    public static final String PHONE_IS_NEEDED = "电话号码不能为空";
    public static final String MAKE_ORDER_FAIL = "下单失败，请重新下单";
    public static final String ORDER_SUCCESS = "下单成功，请等待司机接单";
    public static final String GETING_LOCATION = "正在获取您的位置，请稍等";
    public static final String NOGET_LOCATION = "还未获取到您的位置，请稍等";
    public static final String INPUT_ISRIGHT = "请检查输入是否正确";
    public static final String NEED_LOGIN = "请先登录";
    public static final String UNKNOW_ERROR = "未知错误,请联系客服";
    public static final String CONNECT_FAIL = "网络异常";
    public static final String H5LOADFAIL = "加载失败，请检查网络";

    /**
     * CouponsManager compares the response code against the literals 10001 and 10002 rather than
     * these fields, so changing a value here does not change that check.
     */
    public static final int othersLogin = 10001; //账号过期或未登录
    public static final int othersLogin2 = 10002;//被其他人登录

    public static final String NO_DRIVER = "附近没有司机";
    
    public static final String NO_DATA = "暂时没有数据";

    public static final String COUPON_TITLE = "一大堆代驾红包来袭，你抢到了吗？";

    public static final String NO_LOGIN = "您还没有登录";

    /**
     * Trip-kind codes: 1 for the life service and 2 for the business service.
     */
    public static final int LIFETYPE = 1;
    public static final int BUSINESSTYPE = 2;

    /**
     * Field name under which server JSON carries the integer result code; CouponsManager reads it
     * with getInteger and treats 0 as success.
     */
    public static final String RES_CODE = "resCode";
    public static final String RES_MSG = "resMsg";
    
    public static final String LIFE_DAIJIA = "生活代驾";
    public static final String BUSINESS_DAIJIA = "商务代驾";

    /**
     * Because this is a compile-time constant, changing it needs a rebuild of every class that
     * reads it, including ConfigureUrl.isDebugModel.
     */
    public static final boolean IS_DEBUG = false;

    public static final String USER_ID = "userId";
    public static final String LOGNAME = "pinganCustomerLog";

	public static final String HAS_PUSH_MESSAGE = "hasNewMessage";
}
