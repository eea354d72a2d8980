/*
 * Shared test helpers. waitFor polls a condition while running the main looper. question builds a
 * Question model, and toast reads the latest toast's text. server, url, body and reply start and
 * serve a JDK HttpServer on a free localhost port.
 */
package com.weltevio.fundqa;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.weltevio.fundqa.logic.db.model.Question;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import org.robolectric.shadows.ShadowToast;

/** Test helpers: run the main looper until a condition holds; a local HTTP server. */
public final class TestSupport {

	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// Each round idles the main looper so callbacks posted to it run, then sleeps 20 ms. After
		// 15 seconds, fail throws an AssertionError and ends the loop. The last idle runs work
		// posted while the condition was last checked.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			shadowOf(Looper.getMainLooper()).idle();
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A stored question as the app keeps it: title "title <qid>", asked by userId. */
	public static Question question(String qid, String userId, int faved) {
		Question q = new Question();
		q.setQuestionId(qid);
		q.setTitle("title " + qid);
		q.setAskUserId(userId);
		q.setAskTime(1234L);
		q.setIsFaved(faved);
		return q;
	}

	/** Text of the latest toast (ToastUtil shows its text in a TextView of its own). */
	public static String toast() {
		return ShadowToast.getLatestToast() == null ? null : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
	}

	public static HttpServer server(HttpHandler handler) throws IOException {
		// Port 0 makes the system pick a free port; url reads it back from the server's address.
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", handler);
		// A cached pool lets a handler that blocks, such as one waiting on a semaphore, leave
		// other requests served.
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		return server;
	}

	public static String url(HttpServer server, String path) {
		return "http://localhost:" + server.getAddress().getPort() + path;
	}

	public static byte[] body(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) != -1;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	public static void reply(HttpExchange exchange, int status, byte[] data) throws IOException {
		// For HttpServer, -1 means no body at all, while 0 would mean a chunked body.
		exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		if (data.length > 0) {
			exchange.getResponseBody().write(data);
		}
		exchange.close();
	}
}
