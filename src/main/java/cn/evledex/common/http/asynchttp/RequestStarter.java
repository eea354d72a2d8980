package cn.evledex.common.http.asynchttp;

/**
 * 停止一个AsyncHttpRequest正在执行的请求线程（中止其HTTP请求），
 * 处理器随后报告失败/暂停；线程已结束时无影响
 */
final class RequestStarter {

	private final AsyncHttpRequest request;

	RequestStarter(AsyncHttpRequest request) {
		this.request = request;
	}

	void start() {
		RequestThread thread = request.requestThread;
		if (thread != null) {
			thread.stopRequest();
		}
	}
}
