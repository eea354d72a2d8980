/*
 * Builds the shared Apache HttpClient with pooled connections, a 15 s connect timeout, a 30 s read
 * timeout and RetryHandler for retries.
 */
package cn.evledex.common.http.asynchttp;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * HttpClient工厂
 */
final class HttpClientFactory {

	/** 连接超时 */
	private static final int CONNECTION_TIMEOUT = 15 * 1000;

	/** 读取超时 */
	private static final int SOCKET_TIMEOUT = 30 * 1000;

	/**
	 * 创建一个带重试机制（RetryHandler）的HttpClient，可供多个请求线程同时使用
	 */
	static DefaultHttpClient createHttpClient() {
		// The pooling connection manager lets several request threads execute through this one
		// client at the same time. Per-request timeouts set in RequestThread override the defaults
		// below.
		DefaultHttpClient client = new DefaultHttpClient(new PoolingClientConnectionManager());
		HttpParams params = client.getParams();
		HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT);
		client.setHttpRequestRetryHandler(new RetryHandler());
		return client;
	}
}
