package cn.evledex.common.http.exception;

import cn.evledex.common.http.util.LogUtil;

/**
 * async http异常
 */
public class AsyncHttpException extends RuntimeException {
	private static final long serialVersionUID = 1L;
	/**
	 *类名
	 */
	private static final String className = AsyncHttpException.class.getName();
	/**
     * 异常错误代码.
     */
    private int exceptionCode=-1;

	/**
	 * 构造函数
	 * @param code 错误代码
	 * @param message 信息
	 */
	public AsyncHttpException(int code, String message) {
		// The message is the code joined directly to the text with no separator: code 404 and "x"
		// give "404x". Only the code is logged.
		super(code + message);
		this.exceptionCode = code;
		LogUtil.error(className, String.valueOf(code));
	}

	
	public AsyncHttpException(int code, Throwable cause) {
		// The message is just the code, and the detail comes from the cause.
		super(String.valueOf(code), cause);
		this.exceptionCode = code;
		LogUtil.error(className, String.valueOf(code));
	}
	/**
	 * 构造函数
	 * @param message 错误信息
	 */
	public AsyncHttpException(String message) {
		super(message);
		LogUtil.error(className, message);
	}

	/**
	 * 构造函数
	 * @param message 错误信息
	 * @param cause 异常对象
	 */
	public AsyncHttpException(String message, Throwable cause) {
		super(message,cause);
		LogUtil.error(className, message);
	}

	/**
	 * 获取异常代码.
	 * @return
	 */
	public int getExceptionCode() {
		return exceptionCode;
	}
	
	/**
     * 设置异常代码.
     * @param exceptionCode 异常代码
     */
    public void setExceptionCode(final int exceptionCode) {
        this.exceptionCode = exceptionCode;
    }
}
