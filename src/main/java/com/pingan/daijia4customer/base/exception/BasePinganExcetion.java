package com.pingan.daijia4customer.base.exception;

/**
 * 异常公共标记接口
 *
 */
public interface BasePinganExcetion {

}
