/*
 * Stops whichever RequestThread the given request currently holds, and does nothing while that
 * field is null.
 */
package cn.evledex.common.http.asynchttp;

/**
 * 停止一个AsyncHttpRequest正在执行的请求线程（中止其HTTP请求），
 * 文件传输随后收到暂停；线程已结束或结果已处理时无影响
 */
final class RequestStopper {

	private final AsyncHttpRequest request;

	RequestStopper(AsyncHttpRequest request) {
		this.request = request;
	}

	void stop() {
		// Read once into a local so that the null check and the call use the same thread.
		RequestThread thread = request.requestThread;
		if (thread != null) {
			thread.stopRequest();
		}
	}
}
