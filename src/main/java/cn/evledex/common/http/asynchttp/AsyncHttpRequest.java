/*
 * Runs HTTP requests off the calling thread: every request method ends in executeRequest, which
 * merges the content type and the stored extra values into one header map and hands it, with this
 * instance's client, context and priority, to a new RequestThread that it starts at once. One
 * instance keeps one client and one HttpContext for all its requests, so anything put in the
 * context applies to every later request. Priority, timeout and extra headers are read when a
 * request starts, so they must be set before the call that sends it.
 */
package cn.evledex.common.http.asynchttp;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.CookieStore;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * Executes asynchronous HTTP requests with the given parameters
 */
public class AsyncHttpRequest {
	private DefaultHttpClient httpClient = null;

	/**
	 * Created once in the constructor and passed to every RequestThread, so all requests from this
	 * instance share its attributes.
	 */
	private HttpContext httpContext = null;

	/**
	 * Package-visible and holds only the thread of the latest request; each executeRequest call
	 * replaces it.
	 */
	RequestThread requestThread = null;

	/**
	 * -1 means no timeout was set, and executeRequest then skips setTimeout on the thread.
	 */
	private int timeout = -1;
	
	/**
	 * Stays null until addParam is first called; its entries are copied into the headers of each
	 * later request.
	 */
	private Map<String, String> extraParams = null;

	private int priority = 1;

	

	/**
	 * Constructor creates the HTTP context and the HTTP client
	 */
	public AsyncHttpRequest() {
		httpContext = new BasicHttpContext();

		httpClient = HttpClientFactory.createHttpClient();
	}

	private void doGet(String url, AsyncHttpResponseHandler responseHandler) {
		executeRequest(httpContext, url, null, "GET", null, null, responseHandler);
	}

	private void doDelete(String url, Map<String, String> headers, AsyncHttpResponseHandler responseHandler) {
        executeRequest(httpContext, url, headers, "DELETE", null, null, responseHandler);
    }

	private void doPut(final String url, final Map<String, String> headers, RequestParams params, final String contentType, final AsyncHttpResponseHandler responseHandler) {
        executeRequest(httpContext, url, headers, "PUT", contentType, params, responseHandler);
    }
	
	/**
	 * Does nothing if the context is null; otherwise the given store becomes the context's cookie
	 * store, shared by every later request from this instance.
	 */
	private void setCookieStore(CookieStore cookieStore) {
		if (null != httpContext) {
			httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		}
	}

	private void executeRequest(HttpContext context, String url, Map<String, String> headers, String method, String contentType, RequestParams params, AsyncHttpResponseHandler responseHandler) {

		// A map supplied by the caller is changed in place by the puts below.
		if (null == headers) {
			headers = new HashMap<String, String>();
		}

		if (null != contentType) {
			headers.put("Content-Type", contentType);
		}
		
		// Runs after the Content-Type put, so an extra param named Content-Type replaces the
		// contentType argument: postWithContentType with application/json plus
		// addParam("Content-Type", "text/plain") sends text/plain.
		if (null != extraParams && extraParams.size() > 0) {
			headers.putAll(extraParams);
		}
		
		requestThread = new RequestThread(priority, httpClient, context, url, method, params, responseHandler);

		if(timeout != -1) {
			requestThread.setTimeout(timeout);
		}
		requestThread.setHeaders(headers);
		// 执行请求任务
		requestThread.start();
		
	}

	private void setTimeout(int timeout) {
		this.timeout = timeout;
	}
	private void doGetSimple(String url, AsyncHttpResponseHandler responseHandler) {
		executeRequest(httpContext, url, null, "GET", null, null, responseHandler);
	}
	private void doPostSimple(String url, AsyncHttpResponseHandler responseHandler) {
		doPostWithParams(url, null, responseHandler);
	}

	private void doGetWithParams(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        executeRequest(httpContext, url, null, "GET", null, params, responseHandler);
    }
	private void doPutDefault(String url, AsyncHttpResponseHandler responseHandler) {
		doPutWithParams(url, null, responseHandler);
	}
	private void doPostWithParams(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        executeRequest(httpContext, url, null, "POST", null, params, responseHandler);
    }
	private void doDeleteSimple(String url, AsyncHttpResponseHandler responseHandler) {
		executeRequest(httpContext, url, null, "DELETE", null, null, responseHandler);
	}
	private void delegatePut(final String url, final RequestParams params, final AsyncHttpResponseHandler responseHandler) {
		doPutWithParams(url, params, responseHandler);
	}
	private void doDeleteDefault(String url, AsyncHttpResponseHandler responseHandler) {
		executeRequest(httpContext, url, null, "DELETE", null, null, responseHandler);
	}
	private void doPutWithParams(final String url, final RequestParams params, final AsyncHttpResponseHandler responseHandler) {
		executeRequest(httpContext, url, null, "PUT", null, params, responseHandler);
	}
	private void doPutRequest(final String url, final RequestParams params, final AsyncHttpResponseHandler responseHandler) {
		executeRequest(httpContext, url, null, "PUT", null, params, responseHandler);
	}
	
	/**
	 * 停止正在执行的网络请求（见RequestStopper）
	 */
	public final void stopRequest() {
		new RequestStopper(this).stop();
	}
	
	/**
	 * 设置线程的优先级，使用{@link cn.evledex.common.http.values.Priority}中的参数进行设置
	 * 如果不进行调用设置，则默认值为1
	 * 
	 * @param priority
	 */
	public final void setPriority(int priority) {
		// Affects only requests started after this call, since executeRequest reads the field at
		// that point.
		this.priority = priority;
	}
	
	/**
	 * 进行一个get请求
	 * 
	 * @param url
	 * @param params
	 */
	public final void get(String url, RequestParams params) {
		// params must be non-null because its own response handler is looked up here; a null
		// params throws NullPointerException before any request starts.
		executeRequest(httpContext, url, null, "GET", null, params, params.getResponseHandler());
	}
	
	/**
	 * 进行一个get请求
	 * 
	 * @param url
	 * @param params
	 * @param responseHandler
	 */
	public final void getWithHandler(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        executeRequest(httpContext, url, null, "GET", null, params, responseHandler);
	}
	
	/**
	 * 进行一个post请求
	 * 
	 * @param url
	 * @param params
	 * @param contentType
	 * @param responseHandler
	 */
	public final void postWithContentType(String url, RequestParams params, final String contentType, AsyncHttpResponseHandler responseHandler) {
		executeRequest(httpContext, url, null, "POST", contentType, params, responseHandler);
	}
	
	/**
	 * 添加额外参数，会作为请求头随每个请求发送
	 * 
	 * @param key
	 * @param value
	 */
	public final void addParam(String key , String value) {
		// Created lazily; a repeated key replaces its earlier value, and entries are never
		// removed, so each one goes out with every later request from this instance.
		if (extraParams == null) {
			extraParams = new HashMap<String, String>();
		}
		
		extraParams.put(key, value);
	}
	
	/**
	 * 进行一个post请求
	 * 
	 * @param url
	 * @param params
	 */
	public final void post(String url, RequestParams params) {
		// Like get, needs non-null params to supply the response handler.
		doPostWithParams(url, params, params.getResponseHandler());
	}
	
	/**
	 * 进行一个post请求
	 * 
	 * @param url
	 * @param params
	 * @param responseHandler
	 */
	public final void postWithHandler(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		doPostWithParams(url, params, responseHandler);
	}
}
