/*
 * Enum with a single code whose -1 value equals ErrorCode.defaultExceptionCode.
 */
package cn.evledex.common.http.exception;

/**
 * 异常码
 */
public enum ExceptionCode {
	/** 默认异常 */
	defaultExceptionCode(-1);

	private final int code;

	ExceptionCode(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
