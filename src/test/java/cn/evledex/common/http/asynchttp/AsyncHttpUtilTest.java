/*
 * Runs AsyncHttpUtil against a local HttpServer from TestSupport. The handler installed by serve
 * logs each request into seen and answers with a fixed status and body. The tests cover a JSON
 * call (its model is posted, extra query and header maps are applied, and the answer is parsed on
 * the main thread), an HTTP error, a file download with progress and a stored transfer record,
 * where GET, form and raw POST calls put their parameters, and a retry after a dropped connection.
 * Every wait goes through waitFor, which idles the main looper so callbacks posted there can run.
 */
package cn.evledex.common.http.asynchttp;

import static com.weltevio.fundqa.TestSupport.body;
import static com.weltevio.fundqa.TestSupport.reply;
import static com.weltevio.fundqa.TestSupport.server;
import static com.weltevio.fundqa.TestSupport.url;
import static com.weltevio.fundqa.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import cn.evledex.common.http.asynchttp.interfaces.ISimpleHttpRequestListener;
import cn.evledex.common.http.asynchttp.interfaces.ISimpleJsonRequestListener;
import cn.evledex.common.http.filetransfer.FileTransferFactory;
import cn.evledex.common.http.filetransfer.interfaces.IDownloadListener;
import cn.evledex.common.http.values.TransferStatus;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.weltevio.fundqa.logic.http.model.request.SearchRecordReq;
import com.weltevio.fundqa.logic.http.model.response.AskQuestionRsp;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AsyncHttpUtilTest {

	private HttpServer server;
	/**
	 * Written by the server's handler threads and read by the test thread, hence the synchronized
	 * list.
	 */
	private final List<String> seen = Collections.synchronizedList(new ArrayList<String>());

	@After
	public void tearDown() {
		// server stays null if a test fails before it starts a server.
		if (server != null) {
			server.stop(0);
		}
	}

	/** Records each request as "METHOD uri header-X body" and answers with the given status and body. */
	private void serve(final int status, final byte[] answer) throws IOException {
		server = server(new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				// Log format is "METHOD uri header body". A missing X-Extra header prints as
				// "null" and an empty body leaves a trailing space, as in "GET /g?a=1 null ".
				seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
						+ exchange.getRequestHeaders().getFirst("X-Extra") + " " + new String(body(exchange), "UTF-8"));
				reply(exchange, status, answer);
			}
		});
	}

	/**
	 * Collects one JSON callback. onMainThread records whether that callback ran on the main
	 * looper, and result and error are read by the test after waitFor returns.
	 */
	private static class JsonListener implements ISimpleJsonRequestListener<AskQuestionRsp> {
		AskQuestionRsp result;
		String error;
		boolean onMainThread;

		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(AskQuestionRsp result) {
			onMainThread = Looper.myLooper() == Looper.getMainLooper();
			this.result = result;
		}

		@Override
		public void onFailed(int errorCode, String errorMsg) {
			onMainThread = Looper.myLooper() == Looper.getMainLooper();
			error = errorCode + ":" + errorMsg;
		}
	}

	@Test
	public void jsonRequestPostsTheModelAndParsesTheAnswerOnTheMainThread() throws Exception {
		// Expected to parse into an AskQuestionRsp with questionId "42" and result code 0.
		serve(200, "{\"questionId\":\"42\",\"serverResult\":{\"resultCode\":0,\"resultMessage\":\"ok\"}}".getBytes("UTF-8"));
		SearchRecordReq req = new SearchRecordReq();
		req.setSearchKey("公积金");
		final JsonListener listener = new JsonListener();
		// The two maps after the listener go to different places: "page" is appended to the query
		// string and X-Extra is sent as a header, as the log line checked below shows.
		AsyncHttpUtil.simpleJsonRequest(RuntimeEnvironment.getApplication(), url(server, "/service.do?func=x"), req,
				AskQuestionRsp.class, listener, Collections.singletonMap("page", "2"), Collections.singletonMap("X-Extra", "e1"));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return listener.result != null;
			}
		});
		assertTrue(listener.onMainThread);
		assertEquals("42", listener.result.getQuestionId());
		assertEquals(0, listener.result.getServerResult().getResultCode());
		// "&page=2" follows the "?func=x" already in the URL, and the body is the request model as
		// JSON holding only the field that was set.
		assertEquals("POST /service.do?func=x&page=2 e1 {\"searchKey\":\"公积金\"}", seen.get(0));
		assertNull(listener.error);
	}

	@Test
	public void jsonRequestReportsAnHttpErrorToOnFailed() throws Exception {
		// A 500 with a non-JSON body is expected to reach onFailed on the main thread as "500:..."
		// and leave result null.
		serve(500, "boom".getBytes("UTF-8"));
		final JsonListener listener = new JsonListener();
		AsyncHttpUtil.simpleJsonRequest(RuntimeEnvironment.getApplication(), url(server, "/x"), new SearchRecordReq(),
				AskQuestionRsp.class, listener);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return listener.error != null;
			}
		});
		assertTrue(listener.onMainThread);
		assertTrue(listener.error, listener.error.startsWith("500:"));
		assertNull(listener.result);
	}

	@Test
	public void downloadWritesTheFileAndEndsInSuccess() throws Exception {
		byte[] data = new byte[50000];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) (i * 7);
		}
		serve(200, data);
		File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dl");
		final List<String> events = Collections.synchronizedList(new ArrayList<String>());
		// The call is expected to return a transfer id above 0 at once. The listener logs events
		// in arrival order, so the test can check that "start" comes first.
		final int id = AsyncHttpUtil.simpleDownloadRequest(RuntimeEnvironment.getApplication(), url(server, "/f.bin"),
				dir.getAbsolutePath(), "f.bin", new IDownloadListener() {
					public void onStartDownload(int transferId) {
						events.add("start");
					}

					public void onDownloading(int transferId, long downloadedSize, long totalSize) {
						events.add("progress " + totalSize);
					}

					public void onDownloadSuccess(int transferId) {
						events.add("success " + transferId);
					}

					public void onDownloadPause(int transferId) {
						events.add("pause");
					}

					public void onDownloadFail(int transferId, int errorCode, String errorMsg) {
						events.add("fail " + errorMsg);
					}
				});
		assertTrue(id > 0);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Stops waiting on any failure as well as on success, so a failed download fails
				// the assertions below rather than timing out.
				return events.contains("success " + id) || events.toString().contains("fail");
			}
		});
		assertEquals("start", events.get(0));
		// reply sends Content-Length 50000, and at least one progress event is expected to carry
		// that total.
		assertTrue(events.contains("progress 50000"));
		assertArrayEquals(data, Files.readAllBytes(new File(dir, "f.bin").toPath()));
		// The transfer record kept by the file-transfer manager is expected to end in success with
		// all 50000 bytes counted.
		assertEquals(TransferStatus.success.getValue(),
				FileTransferFactory.getFileTransferManager().findTransferInfoById(id).getTransferStatus());
		assertEquals(50000, FileTransferFactory.getFileTransferManager().findTransferInfoById(id).getTransferedSize());
	}
	/**
	 * Logs "status content" on success and "failed code" on failure; await(n) waits until n
	 * results have come in.
	 */
	private static class HttpListener implements ISimpleHttpRequestListener {
		final List<String> results = Collections.synchronizedList(new ArrayList<String>());

		public void onSuccess(int statusCode, String content) {
			results.add(statusCode + " " + content);
		}

		public void onFailed(int errorCode, String errorMsg) {
			results.add("failed " + errorCode);
		}

		void await(final int n) throws Exception {
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return results.size() >= n;
				}
			});
		}
	}

	@Test
	public void getFormAndRawCallsSendTheirParametersWhereTheyBelong() throws Exception {
		serve(200, "done".getBytes("UTF-8"));
		Map<String, String> query = new HashMap<String, String>();
		query.put("a", "1");
		Map<String, String> form = new HashMap<String, String>();
		form.put("f", "表单");
		HttpListener listener = new HttpListener();
		// Each call is awaited before the next, so entry i of seen belongs to call i.
		AsyncHttpUtil.simpleHttpRequest(RuntimeEnvironment.getApplication(), url(server, "/g"), query, listener);
		listener.await(1);
		AsyncHttpUtil.simpleHttpFormRequest(RuntimeEnvironment.getApplication(), url(server, "/f"), query, form, listener);
		listener.await(2);
		// null skips the parameter map; the raw string is expected as the body and the map's
		// X-Extra as a header.
		AsyncHttpUtil.simplePostRequest(RuntimeEnvironment.getApplication(), url(server, "/r"), "raw body", listener, null,
				Collections.singletonMap("X-Extra", "e2"));
		listener.await(3);
		assertEquals("[200 done, 200 done, 200 done]", listener.results.toString());
		assertEquals("GET /g?a=1 null ", seen.get(0));
		// The query map still goes on the URL, while the form map becomes a URL-encoded UTF-8
		// body.
		assertEquals("POST /f?a=1 null f=%E8%A1%A8%E5%8D%95", seen.get(1));
		assertEquals("POST /r e2 raw body", seen.get(2));
	}

	@Test
	public void aDroppedConnectionIsRetriedForGetButNotForPost() throws Exception {
		final AtomicInteger calls = new AtomicInteger();
		server = server(new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				// Reads the request body before choosing whether to drop or answer.
				body(exchange);
				// Odd-numbered calls are closed with no response and even ones are answered. The
				// GET's first try (call 1) is dropped and its retry (call 2) succeeds. The POST
				// then lands on call 3 and is dropped.
				if (calls.incrementAndGet() % 2 == 1) {
					exchange.close();
				} else {
					reply(exchange, 200, "second".getBytes("UTF-8"));
				}
			}
		});
		HttpListener get = new HttpListener();
		AsyncHttpUtil.simpleHttpRequest(RuntimeEnvironment.getApplication(), url(server, "/g"), get);
		get.await(1);
		assertEquals("[200 second]", get.results.toString());
		// Two calls means one retry for the GET.
		assertEquals(2, calls.get());

		HttpListener post = new HttpListener();
		AsyncHttpUtil.simplePostRequest(RuntimeEnvironment.getApplication(), url(server, "/p"), "x", post);
		post.await(1);
		assertTrue(post.results.get(0).startsWith("failed"));
		// The count stays at 3, so the dropped POST was not sent again.
		assertEquals(3, calls.get());
	}
}
