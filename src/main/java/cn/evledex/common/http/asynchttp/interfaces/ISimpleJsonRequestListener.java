package cn.evledex.common.http.asynchttp.interfaces;

/**
 * Json请求回调，均在主线程调用
 * @param <M> 返回的结果模型
 */
public interface ISimpleJsonRequestListener<M> {

	/** 请求开始前 */
	public abstract void onStart();

	public abstract void onSuccess(M result);

	/**
	 * @param errorCode HTTP状态码或ErrorCode
	 * @param errorMsg
	 */
	public abstract void onFailed(int errorCode, String errorMsg);
}
