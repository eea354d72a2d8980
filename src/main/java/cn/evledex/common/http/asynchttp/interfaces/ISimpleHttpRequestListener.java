package cn.evledex.common.http.asynchttp.interfaces;

/**
 * 简单http请求回调，均在主线程调用
 */
public interface ISimpleHttpRequestListener {

	public abstract void onSuccess(int statusCode, String content);

	/**
	 * @param errorCode HTTP状态码或ErrorCode
	 * @param errorMsg
	 */
	public abstract void onFailed(int errorCode, String errorMsg);
}
