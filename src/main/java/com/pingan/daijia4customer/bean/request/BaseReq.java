package com.pingan.daijia4customer.bean.request;

/**
 * 请求参数的基类，toJson()由BaseParam提供
 */
public class BaseReq extends BaseParam {
}
