/*
 * Named integer error codes; callers compare a raw int against getErrorCode() of these constants,
 * as DataCheckUtil does.
 */
package com.weltevio.fundqa.service.exception;

public enum FundQAExceptionCode {
	/*默认的网络错误码*/
	defaultExceptionCode(-1),
	
	success(0),/*错误码正确标识*/

	objectNullCode(2),/*对象不存在*/
	jsonParseException(3),/*Json解析异常*/
	jsonResponseException(4),/*Json解析异常*/
	httpRequestException(5),/*请求异常*/
	httpResponseException(6),/*响应异常*/
	unknownHostException(7),/*网络异常*/
	httpSocketException(8),/*网络异常*/
	socketTimeoutException(9),/*网络异常*/
	invalidJsonString(10),/*Json参数错误*/
	invalidJsonParams(11),
	jsonResultError(12),
	reqParamError(13),
	verifyError(14),/*验证错误*/

	;

	private int errorCode = -1;

	FundQAExceptionCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	/**
	 * Each enum constant is a single shared instance, so this changes the code everywhere that
	 * constant is read.
	 */
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

}
