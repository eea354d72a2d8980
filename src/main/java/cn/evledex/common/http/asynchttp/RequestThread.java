/*
 * Runs one HTTP call off the main thread. run builds the request, announces the start, executes it
 * through the shared client and hands the response or error to the handler as messages. For binary
 * transfers it waits on a latch until the main thread has processed the start message. It then
 * ends with a pause message after a stop, or a finish message otherwise. stopRequest, called from
 * another thread, sets the shared stopped flags, releases the latch and aborts the request in
 * flight. That makes run fall into its error path, whose message the handler then drops.
 */
package cn.evledex.common.http.asynchttp;

import android.os.Handler;
import android.os.Looper;

import cn.evledex.common.http.exception.AsyncHttpException;
import cn.evledex.common.http.exception.ErrorCode;
import cn.evledex.common.http.filetransfer.db.model.FileTransfer;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * 请求线程：构建并执行一个HTTP请求，结果交给AsyncHttpResponseHandler。
 * GET/DELETE的参数拼接在url后；POST/PUT的url参数拼接在url后，请求内容取自params.getEntity()。
 * HTTP状态码>=300按该状态码报告失败，网络异常按ErrorCode报告失败。可由stopRequest停止。
 */
final class RequestThread extends Thread {

	private final DefaultHttpClient client;

	private final HttpContext context;

	private final String url;

	private final String method;

	private final RequestParams params;

	private final AsyncHttpResponseHandler handler;

	/**
	 * 超时（毫秒），-1表示使用HttpClient的超时
	 */
	private int timeout = -1;

	private Map<String, String> headers = null;

	/**
	 * volatile so that stopRequest on another thread sees the request built in run and can abort
	 * it.
	 */
	private volatile HttpRequestBase request = null;

	private volatile boolean stopped = false;

	/**
	 * 文件传输时，主线程处理完开始消息后才执行请求
	 */
	private final CountDownLatch started = new CountDownLatch(1);

	RequestThread(int priority, DefaultHttpClient client, HttpContext context, String url, String method,
			RequestParams params, AsyncHttpResponseHandler handler) {
		setPriority(priority);
		this.client = client;
		this.context = context;
		this.url = url;
		this.method = method;
		this.params = params;
		this.handler = handler;
	}

	void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	void setHeaders(Map<String, String> headers) {
		this.headers = headers;
	}

	/**
	 * 停止请求：中止正在执行的HTTP请求，尚未执行的请求不再执行；之后线程的结果不再处理，
	 * 文件传输在线程结束时收到暂停消息。在本线程中调用或结果已处理时无影响
	 */
	void stopRequest() {
		// Calls from inside this thread do nothing. So do calls made once finished is set, because
		// no result is left to cancel.
		if (this == Thread.currentThread() || handler.finished || handler.stopped) {
			return;
		}
		// The handler flag is set first, so results already queued on the main looper are dropped
		// too.
		handler.stopped = true;
		stopped = true;
		// Releases a run still waiting on the latch so it can see stopped and quit.
		started.countDown();
		HttpRequestBase current = request;
		if (current != null) {
			// abort makes a blocked execute or body read fail with an IOException on the request
			// thread.
			current.abort();
		}
	}

	@Override
	public void run() {
		BinaryHttpResponseHandler binary = handler instanceof BinaryHttpResponseHandler ? (BinaryHttpResponseHandler) handler : null;
		HttpResponse response = null;
		try {
			request = buildRequest(binary);
			if (binary == null) {
				// Sent before execute, so the main looper handles onStart before any result.
				handler.sendStartMessage();
			} else {
				binary.sendStartTransferMessage();
				// 开始消息（传输中状态）须先于传输结果处理
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						started.countDown();
					}
				});
				// The posted Runnable queues behind the start message, so the wait ends only after
				// that message is handled, or when stopRequest counts down. An
				// InterruptedException here is reported as defaultExceptionCode.
				started.await();
			}
			// Checked after the wait so that a stop during it skips execute. The
			// InterruptedIOException leads to a failure message that is dropped, because
			// handler.stopped is already set.
			if (stopped) {
				throw new InterruptedIOException("请求已停止");
			}
			response = client.execute(request, context);
			StatusLine status = response.getStatusLine();
			// Any status of 300 or above is a failure carrying that status as errorCode; for
			// example, 404 reaches onFailed as 404.
			if (status.getStatusCode() >= 300) {
				handler.sendFailureMessage(status.getStatusCode(), new HttpResponseException(status.getStatusCode(), status.getReasonPhrase()));
			} else {
				handler.sendResponseMessage(response);
			}
		} catch (AsyncHttpException e) {
			// 处理器已报告失败（上传中断）
		} catch (Exception e) {
			handler.sendFailureMessage(getErrorCode(e), e);
		} finally {
			if (response != null) {
				// Drains any rest of the body so the pooled connection can be reused.
				EntityUtils.consumeQuietly(response.getEntity());
			}
			// Binary transfers always get a closing message, even after a failure: pause if
			// stopped, otherwise finish.
			if (binary != null && stopped) {
				binary.sendMessage(binary.obtainMessage(BinaryHttpResponseHandler.PAUSE_TRANSFER_MESSAGE, null));
			} else if (binary != null) {
				binary.sendFinishTransferMessage();
			}
		}
	}

	private HttpRequestBase buildRequest(BinaryHttpResponseHandler binary) {
		String fullUrl = url;
		String query = params == null ? "" : params.getParamString();
		if (query.length() > 0) {
			// For example, a url ending in ?x=1 with params a=1 gets &a=1 appended, while a url
			// without ? gets ?a=1.
			fullUrl += (url.indexOf('?') < 0 ? "?" : "&") + query;
		}
		HttpRequestBase httpRequest = null;
		if ("POST".equals(method) || "PUT".equals(method)) {
			HttpEntityEnclosingRequestBase entityRequest = "POST".equals(method) ? new HttpPost(fullUrl) : new HttpPut(fullUrl);
			if (params != null) {
				// For UploadRequestParams, this call reads the resume offset and gives the file
				// size to the handler.
				entityRequest.setEntity(params.getEntity());
			}
			httpRequest = entityRequest;
		} else {
			// Any method other than POST, PUT or DELETE, including null, is sent as GET.
			httpRequest = "DELETE".equals(method) ? new HttpDelete(fullUrl) : new HttpGet(fullUrl);
		}
		if (headers == null) {
			// Created here so that the download code can add a Range header; a map passed to
			// setHeaders is modified in place.
			headers = new HashMap<String, String>();
		}
		if (binary instanceof DownloadHttpResponseHandler) {
			DownloadHttpResponseHandler download = (DownloadHttpResponseHandler) binary;
			// The Range header is added only when the params ask for breakpoint resume.
			if (params instanceof DownloadRequestParams && ((DownloadRequestParams) params).isBreakpointsTransfer()) {
				download.addDownloadRange(headers);
			}
			// 分块传输的响应没有长度，按记录的文件大小下载
			FileTransfer transfer = download.getFileTransferInfo();
			if (transfer != null) {
				download.setFileSize(transfer.getFileSize());
			}
		}
		for (Map.Entry<String, String> header : headers.entrySet()) {
			httpRequest.setHeader(header.getKey(), header.getValue());
		}
		// -1 keeps the client defaults of 15 s connect and 30 s read. Any other value sets both
		// timeouts for this request alone.
		if (timeout != -1) {
			HttpConnectionParams.setConnectionTimeout(httpRequest.getParams(), timeout);
			HttpConnectionParams.setSoTimeout(httpRequest.getParams(), timeout);
		}
		return httpRequest;
	}

	/**
	 * 异常对应的错误码
	 */
	static int getErrorCode(Throwable e) {
		// Any IOException not named here, such as the InterruptedIOException from a stop, maps to
		// httpRequestException. Errors that are not I/O errors, such as a malformed url, map to
		// defaultExceptionCode.
		if (e instanceof UnknownHostException) {
			return ErrorCode.unknownHostException.getCode();
		} else if (e instanceof SocketTimeoutException || e instanceof ConnectTimeoutException) {
			return ErrorCode.socketTimeoutException.getCode();
		} else if (e instanceof SocketException) {
			return ErrorCode.httpSocketException.getCode();
		}
		return e instanceof IOException ? ErrorCode.httpRequestException.getCode() : ErrorCode.defaultExceptionCode.getCode();
	}
}
