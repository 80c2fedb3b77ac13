/*
 * Unchecked exception that also implements the BasePinganExcetion marker, so code can catch it by
 * either type; each constructor forwards its arguments unchanged to RuntimeException.
 */
package com.pingan.daijia4customer.base.exception;

/**
 * 系统业务运行异常
 *
 */
public class PinganRuntimeException extends RuntimeException implements BasePinganExcetion {

	private static final long serialVersionUID = 1L;

	public PinganRuntimeException() {
		super();
	}

	public PinganRuntimeException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public PinganRuntimeException(String detailMessage) {
		super(detailMessage);
	}

	public PinganRuntimeException(Throwable throwable) {
		super(throwable);
	}

}
