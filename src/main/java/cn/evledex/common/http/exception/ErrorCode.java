/*
 * Fixed integer codes passed to onFailed alongside HTTP status codes. RequestThread.getErrorCode
 * maps network exceptions onto them, and all values stay below 300, so they never collide with a
 * failing HTTP status.
 */
package cn.evledex.common.http.exception;

/**
 * 网络请求错误码（与应用的错误码取值一致）
 */
public enum ErrorCode {
	/** 默认错误 */
	defaultExceptionCode(-1),
	/** 请求异常 */
	httpRequestException(5),
	/** 返回数据错误 */
	httpResponseException(6),
	/** 无法连接到服务器 */
	unknownHostException(7),
	/** 网络异常 */
	httpSocketException(8),
	/** 网络超时 */
	socketTimeoutException(9),
	/** 下载文件长度无效 */
	invalidDownloadLength(15),
	/** 下载异常 */
	downloadException(16);

	private final int code;

	ErrorCode(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
