/*
 * Unchecked exception that carries an optional integer code and writes a log line through EvtLog
 * whenever one is constructed. The code-based constructors put the code at the front of the
 * message, so code 5 with message "x" gives the message "5x". The message-only constructors leave
 * the code at -1.
 */
package com.weltevio.fundqa.service.exception;

import com.weltevio.fundqa.service.utils.EvtLog;

public class FundQAException extends RuntimeException {

	private static final long serialVersionUID = 1L;
	
	private static final String TAG = FundQAException.class.getName();
	private int exceptionCode = -1; //异常码

	public FundQAException(int exceptionCode, String message) {
		super(exceptionCode + message);
		this.exceptionCode = exceptionCode;
		EvtLog.e(TAG, exceptionCode+"");//打印日志信息
		
	}

	public FundQAException(int exceptionCode, Throwable throwable) {
		// The message is only the code as text, so any detail must come from the cause.
		super(exceptionCode + "", throwable);
		this.exceptionCode = exceptionCode;
		EvtLog.e(TAG, exceptionCode+"");//打印日志信息
	}

	public FundQAException(String message) {
		super(message);
		EvtLog.e(TAG, message);//打印日志信息
	}

	public FundQAException(String message, Throwable throwable) {
		super(message, throwable);
		EvtLog.e(TAG, message);//打印日志信息
	}

	/**
	 * The code given to a constructor, or -1 when it was built from a message alone.
	 */
	public int getExceptionCode() {
		return exceptionCode;
	}

	public void setExceptionCode(int exceptionCode) {
		this.exceptionCode = exceptionCode;
	}

	

}
