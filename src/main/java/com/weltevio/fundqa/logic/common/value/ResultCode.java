/*
 * Known server result codes: 0 means success and 14 means a wrong verification code.
 */
package com.weltevio.fundqa.logic.common.value;

/**
 * 服务器返回的结果码(serverResult.resultCode)
 */
public enum ResultCode {
	success(0),/*成功*/
	verifyCodeError(14),/*验证码错误*/
	;

	private int value;

	ResultCode(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
