/*
 * Turns the text body delivered by the base handler into an M with Gson. It reports start, result
 * and failure to a JSON listener on the main thread instead of the base class's plain-text
 * listener.
 */
package cn.evledex.common.http.asynchttp;

import cn.evledex.common.http.asynchttp.interfaces.ISimpleJsonRequestListener;
import cn.evledex.common.http.exception.ErrorCode;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.apache.http.Header;

/**
 * Json结果处理器：用Gson把响应内容解析为M，在主线程回调ISimpleJsonRequestListener（可为null）
 * @param <M> 结果模型
 */
public class JsonHttpResponseHandler<M> extends AsyncHttpResponseHandler {

	private final Class<M> model;

	private final ISimpleJsonRequestListener<M> listener;

	public JsonHttpResponseHandler(Class<M> model, ISimpleJsonRequestListener<M> listener) {
		this.model = model;
		this.listener = listener;
	}

	@Override
	public void onStart() {
		if (listener != null) {
			listener.onStart();
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		M result = null;
		try {
			// A null or empty body makes Gson return null, so the listener can receive a null
			// result.
			result = new Gson().fromJson(content, model);
		} catch (JsonParseException e) {
			// Malformed JSON is reported as httpResponseException through the two-argument
			// onFailure, which also checks the stopped flag.
			onFailure(ErrorCode.httpResponseException.getCode(), e);
			return;
		}
		if (listener != null) {
			listener.onSuccess(result);
		}
	}

	@Override
	public void onFailure(int errorCode, String errorMsg, Throwable error) {
		if (listener != null) {
			listener.onFailed(errorCode, errorMsg);
		}
	}
}
