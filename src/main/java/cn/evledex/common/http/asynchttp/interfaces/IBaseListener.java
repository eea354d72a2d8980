/*
 * Generic callback pair that delivers either an untyped result or an error code with its message.
 */
package cn.evledex.common.http.asynchttp.interfaces;

/**
 * 通用结果回调
 */
public interface IBaseListener {

	public abstract void onSuccess(Object result);

	public abstract void onFailed(int errorCode, String errorMsg);
}
