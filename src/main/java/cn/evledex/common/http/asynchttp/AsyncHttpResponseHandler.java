/*
 * Moves HTTP results from the request thread to the main thread. The send methods wrap a result in
 * a Message on a Handler bound to the main looper, and handleMessage unpacks it there and calls
 * onStart, onSuccess or onFailure. The stopped and finished flags are shared with RequestThread.
 * Once stopped is set, queued start, success and failure messages are dropped. finished records
 * that a result was handled, so a later stop has nothing left to cancel.
 */
package cn.evledex.common.http.asynchttp;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.evledex.common.http.asynchttp.interfaces.ISimpleHttpRequestListener;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

/**
 * 异步请求结果处理器：请求线程通过send***Message发出消息，消息经主线程的Handler回调on***方法。
 * 未覆写时结果交给ISimpleHttpRequestListener。
 */
public class AsyncHttpResponseHandler {

	/**
	 * Values up to START_MESSAGE are the built-in kinds that a stop suppresses. Subclass messages
	 * need other values to reach handlerMessageCustom.
	 */
	protected static final int SUCCESS_MESSAGE = 0;
	protected static final int FAILURE_MESSAGE = 1;
	protected static final int START_MESSAGE = 2;

	private ISimpleHttpRequestListener listener = null;

	/**
	 * 请求已被停止：之后请求线程发来的开始、成功、失败不再处理
	 */
	volatile boolean stopped = false;

	/**
	 * 已在主线程处理了成功或失败消息
	 */
	volatile boolean finished = false;

	/**
	 * Bound to the main looper, so this handler can be built on any thread and its callbacks still
	 * run on the main thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			AsyncHttpResponseHandler.this.handleMessage(msg);
		}
	};

	public AsyncHttpResponseHandler() {
	}

	public AsyncHttpResponseHandler(ISimpleHttpRequestListener listener) {
		this.listener = listener;
	}

	/**
	 * 请求开始（主线程）
	 */
	public void onStart() {
	}

	/**
	 * 请求成功（主线程）
	 */
	public void onSuccess(int statusCode, Header[] headers, String content) {
		if (listener != null) {
			listener.onSuccess(statusCode, content);
		}
	}

	/**
	 * 请求失败
	 * @param errorCode HTTP状态码或ErrorCode
	 */
	public void onFailure(int errorCode, String errorMsg, Throwable error) {
		if (listener != null) {
			listener.onFailed(errorCode, errorMsg);
		}
	}

	/**
	 * Repeats the stop check for callers that invoke this directly instead of going through
	 * handleMessage, such as JsonHttpResponseHandler after a parse error; a null error gives a
	 * null message.
	 */
	public void onFailure(int errorCode, Throwable error) {
		if (stopped) {
			return;
		}
		onFailure(errorCode, error == null ? null : error.getMessage(), error);
	}

	protected void sendStartMessage() {
		sendMessage(obtainMessage(START_MESSAGE, null));
	}

	/**
	 * 在请求线程中读取响应内容并发出成功消息
	 */
	protected void sendResponseMessage(HttpResponse response) {
		try {
			HttpEntity entity = response.getEntity();
			// Reading the body here keeps network I/O on the request thread. A response with no
			// entity yields null content.
			String content = entity == null ? null : EntityUtils.toString(entity, "UTF-8");
			sendMessage(obtainMessage(SUCCESS_MESSAGE, new Object[] { response.getStatusLine().getStatusCode(), response.getAllHeaders(), content }));
		} catch (IOException e) {
			// A failure while reading the body becomes a failure message with the code chosen by
			// getErrorCode; for example, a SocketTimeoutException gives socketTimeoutException.
			sendFailureMessage(RequestThread.getErrorCode(e), e);
		}
	}

	protected void sendFailureMessage(int errorCode, Throwable error) {
		sendMessage(obtainMessage(FAILURE_MESSAGE, new Object[] { errorCode, error }));
	}

	/**
	 * 主线程中分发消息，其他消息交给handlerMessageCustom
	 */
	protected void handleMessage(Message msg) {
		// Custom message kinds above START_MESSAGE are still delivered after a stop.
		if (stopped && msg.what <= START_MESSAGE) {
			return;
		}
		// A sticky OR: once a success or failure has been handled, finished stays true.
		finished |= msg.what == SUCCESS_MESSAGE || msg.what == FAILURE_MESSAGE;
		// Start messages carry a null obj, and only the success and failure branches index the
		// array.
		Object[] objs = (Object[]) msg.obj;
		switch (msg.what) {
		case SUCCESS_MESSAGE:
			// The array layout matches sendResponseMessage: status code, headers, then body.
			onSuccess((Integer) objs[0], (Header[]) objs[1], (String) objs[2]);
			break;
		case FAILURE_MESSAGE:
			onFailure((Integer) objs[0], (Throwable) objs[1]);
			break;
		case START_MESSAGE:
			onStart();
			break;
		default:
			handlerMessageCustom(msg);
			break;
		}
	}

	protected void handlerMessageCustom(Message msg) {
	}

	protected void sendMessage(Message msg) {
		handler.sendMessage(msg);
	}

	protected Message obtainMessage(int what, Object obj) {
		return handler.obtainMessage(what, obj);
	}
}
