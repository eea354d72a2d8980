/*
 * Drives the shared IFileTransferManager against a local server that serves a 3,000,000-byte body
 * or takes an upload. The server sends or reads the first STEP bytes, then holds the exchange
 * until the test releases a permit on gate. That lets each test stop a transfer at a known size
 * and resume it. Download results reach events through a listener added in setUp; the upload test
 * adds its own listener. The tests cover a download paused, resumed with Range, cut short and then
 * finished and removed; an upload resumed from its stored offset; and how TransferScheduler limits
 * and orders concurrent downloads. tearDown stops every task before releasing the handlers still
 * waiting.
 */
package cn.evledex.common.http.filetransfer;

import static com.weltevio.fundqa.TestSupport.body;
import static com.weltevio.fundqa.TestSupport.reply;
import static com.weltevio.fundqa.TestSupport.server;
import static com.weltevio.fundqa.TestSupport.url;
import static com.weltevio.fundqa.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.evledex.common.http.filetransfer.interfaces.IDownloadListener;
import cn.evledex.common.http.filetransfer.interfaces.IFileTransferManager;
import cn.evledex.common.http.filetransfer.interfaces.IUploadListener;
import cn.evledex.common.http.filetransfer.manager.TransferScheduler;
import cn.evledex.common.http.values.Priority;
import cn.evledex.common.http.values.TransferStatus;
import cn.evledex.common.http.values.TransferType;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The server sends at most 1,000,000 bytes of a body, or reads at most that much of an upload, then waits for the
 * gate; a Range request gets 206, chunked when chunked206 is set, and its first part is cut bytes short.
 */
@RunWith(RobolectricTestRunner.class)
public class FileTransferTest {

	private static final int STEP = 1000000;
	private final Context context = RuntimeEnvironment.getApplication();
	private final IFileTransferManager manager = FileTransferFactory.getFileTransferManager();
	private final byte[] data = new byte[3 * STEP];
	/**
	 * Starts with no permits, so each hold lasts until the test releases one or 20 seconds pass.
	 */
	private final Semaphore gate = new Semaphore(0);
	private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private final List<byte[]> uploads = Collections.synchronizedList(new ArrayList<byte[]>());
	private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * Both are set by the test thread and read by handler threads, hence volatile.
	 */
	private volatile boolean chunked206;
	private volatile int cut;
	private HttpServer server;
	private File dir;

	@Before
	public void setUp() throws IOException {
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) (i % 251);
		}
		dir = new File(context.getCacheDir(), "transfer");
		server = server(new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				// A request without Range is logged as "path null", which is the form the expected
				// request lists use.
				String range = exchange.getRequestHeaders().getFirst("Range");
				requests.add(exchange.getRequestURI().getPath() + " " + range);
				try {
					if ("POST".equals(exchange.getRequestMethod())) {
						InputStream in = exchange.getRequestBody();
						byte[] buf = new byte[STEP];
						int n = 0;
						// Reads until STEP bytes or end of body, whichever comes first.
						for (int r; n < STEP && (r = in.read(buf, n, STEP - n)) != -1;) {
							n += r;
						}
						// Only an upload of at least STEP bytes waits at the gate; a smaller one
						// is answered straight away.
						if (n == STEP) {
							gate.tryAcquire(20, TimeUnit.SECONDS);
						}
						byte[] rest = body(exchange);
						byte[] all = Arrays.copyOf(buf, n + rest.length);
						System.arraycopy(rest, 0, all, n, rest.length);
						uploads.add(all);
						reply(exchange, 200, "ok".getBytes());
						return;
					}
					// Takes N from "bytes=N-". For example, "bytes=1000000-" gives 1000000, so
					// length is 2,000,000.
					int from = range == null ? 0 : Integer.parseInt(range.substring(6, range.length() - 1));
					int length = data.length - from;
					// For HttpServer a length of 0 means a chunked body, so in chunked206 mode the
					// client gets no Content-Length to check against.
					exchange.sendResponseHeaders(range == null ? 200 : 206, range != null && chunked206 ? 0 : length);
					OutputStream out = exchange.getResponseBody();
					// cut applies only to Range requests. With from = 2,000,000 and cut = 10, it
					// writes 999,990 bytes, and no hold follows because length is not above STEP.
					out.write(data, from, Math.min(length, STEP) - (range == null ? 0 : cut));
					out.flush();
					// If no permit comes within 20 seconds, the rest is never written and the
					// connection is simply closed.
					if (length > STEP && gate.tryAcquire(20, TimeUnit.SECONDS)) {
						out.write(data, from + STEP, length - STEP);
					}
					exchange.close();
				} catch (Exception e) {
					// Writing after the client has closed its end throws, and that exchange is
					// then just closed.
					exchange.close();
				}
			}
		});
		manager.addDownloadListener(new IDownloadListener() {
			public void onStartDownload(int id) {
			}

			public void onDownloading(int id, long size, long total) {
			}

			public void onDownloadSuccess(int id) {
				events.add("success " + id);
			}

			public void onDownloadPause(int id) {
				events.add("pause " + id);
			}

			public void onDownloadFail(int id, int code, String msg) {
				events.add("fail " + id + " " + msg);
			}
		});
	}

	@After
	public void tearDown() {
		// Tasks are stopped before the 100 permits go out, so any handler still holding sends its
		// rest to a closed connection and ends.
		manager.stopAllTransferTask();
		gate.release(100);
		server.stop(0);
	}

	private void waitForSize(final int id, final long size) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return manager.findTransferInfoById(id).getTransferedSize() == size;
			}
		});
	}

	private void waitForEvent(final String event) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return events.contains(event);
			}
		});
	}

	@Test
	public void downloadStopsResumesWithRangeCompletesAndIsRemoved() throws Exception {
		final int id = manager.download(context, url(server, "/big"), dir.getAbsolutePath(), "big.bin");
		// The server holds after the first STEP bytes, so the stored size stops at exactly STEP.
		waitForSize(id, STEP);
		manager.stopDownload(id, null);
		waitForEvent("pause " + id);
		assertEquals(TransferStatus.pause.getValue(), manager.findTransferInfoById(id).getTransferStatus());
		assertFalse(TransferScheduler.containsTask(id));
		// Frees the handler of the first request, which is no longer needed after the pause.
		gate.release();
		manager.resumeDownload(context, id, null);
		// The resume asks for "bytes=1000000-", and the server again holds after STEP more bytes.
		waitForSize(id, 2 * STEP);
		events.clear();
		manager.stopDownload(id, null);
		waitForEvent("pause " + id);
		gate.release();
		// The next resume asks for "bytes=2000000-" and gets a chunked 206 that is 10 bytes short.
		// The manager is expected to report incomplete data and drop the task.
		chunked206 = true;
		cut = 10;
		manager.resumeDownload(context, id, null);
		waitForEvent("fail " + id + " 下载数据不完整!");
		assertFalse(TransferScheduler.containsTask(id));
		events.clear();
		cut = 0;
		// The 999,990 bytes kept from the short reply mean this resume asks for "bytes=2999990-",
		// and the last 10 bytes complete the file.
		manager.resumeDownload(context, id, null);
		waitForEvent("success " + id);
		assertEquals(Arrays.asList("/big null", "/big bytes=1000000-", "/big bytes=2000000-", "/big bytes=2999990-"), requests);
		assertArrayEquals(data, Files.readAllBytes(new File(dir, "big.bin").toPath()));
		// The recorded file size is the full 3,000,000 bytes.
		assertEquals(data.length, manager.findTransferInfoById(id).getFileSize());
		assertFalse(events.toString().contains("fail"));

		// Removing is expected to drop the record and delete the file.
		manager.removeDownload(id, null);
		assertNull(manager.findTransferInfoById(id));
		assertFalse(new File(dir, "big.bin").exists());
	}

	@Test
	public void uploadSendsTheFileAndResumesFromTheStoredOffset() throws Exception {
		final List<String> upEvents = Collections.synchronizedList(new ArrayList<String>());
		manager.addUploadListener(new IUploadListener() {
			public void onStartUpload(int id) {
			}

			public void onUploading(int id, long size, long total) {
			}

			public void onUploadSuccess(int id) {
				upEvents.add("success " + id);
			}

			public void onUploadPause(int id) {
				upEvents.add("pause " + id);
			}

			public void onUploadFail(int id, int code, String msg) {
				upEvents.add("fail " + id);
			}
		});
		dir.mkdirs();
		// 500,000 bytes is under STEP, so the server takes this upload without waiting at the
		// gate.
		byte[] file = Arrays.copyOf(data, STEP / 2);
		FileOutputStream out = new FileOutputStream(new File(dir, "small.bin"));
		out.write(file);
		out.close();
		final int small = manager.upload(context, url(server, "/up"), dir.getAbsolutePath(), "small.bin");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return upEvents.contains("success " + small);
			}
		});
		assertArrayEquals(file, uploads.get(0));
		assertEquals(file.length, manager.findTransferInfoById(small).getTransferedSize());

		file = new byte[8 * STEP];
		out = new FileOutputStream(new File(dir, "large.bin"));
		out.write(file);
		out.close();
		final int large = manager.upload(context, url(server, "/up"), dir.getAbsolutePath(), "large.bin");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// More than STEP sent means the server is holding this upload at the gate while
				// the client has already sent past it.
				return manager.findTransferInfoById(large).getTransferedSize() > STEP;
			}
		});
		manager.stopUpload(large, null);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return upEvents.contains("pause " + large);
			}
		});
		long offset = manager.findTransferInfoById(large).getTransferedSize();
		// One permit frees the held first POST. The other is for the resumed POST, which again
		// sends more than STEP bytes and so waits at the gate once.
		gate.release(2);
		manager.resumeUpload(context, large, null);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return upEvents.contains("success " + large);
			}
		});
		byte[] rest = uploads.get(uploads.size() - 1);
		// The last recorded upload is expected to be the resumed request, holding exactly the
		// bytes after the stored offset.
		assertEquals(file.length - offset, rest.length);
		assertEquals(file.length, manager.findTransferInfoById(large).getTransferedSize());
		assertFalse(upEvents.toString().contains("fail"));
	}

	@Test
	public void schedulerRunsFiveDownloadsAndKeepsThreeMaxPriorityOnes() throws Exception {
		int[] max = new int[4];
		for (int i = 0; i < 4; i++) {
			// Each of these requests is held after its first STEP bytes, so a started download
			// keeps its slot.
			max[i] = manager.download(context, url(server, "/m" + i), dir.getAbsolutePath(), "m" + i, Priority.maxPriority.getValue());
		}
		// With four max-priority downloads, the first is expected to be paused and taken out of
		// the scheduler, leaving three.
		waitForEvent("pause " + max[0]);
		assertFalse(TransferScheduler.containsTask(max[0]));
		int[] normal = new int[7];
		for (int i = 0; i < 7; i++) {
			normal[i] = manager.download(context, url(server, "/n" + i), dir.getAbsolutePath(), "n" + i);
		}
		// Three max-priority plus five normal downloads are expected to run, so n5 and n6 wait.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return requests.containsAll(Arrays.asList("/m1 null", "/m2 null", "/m3 null", "/n0 null", "/n1 null", "/n2 null",
						"/n3 null", "/n4 null"));
			}
		});
		// Gives the scheduler time to start a ninth download, so the check below can catch one.
		Thread.sleep(300);
		assertFalse(requests.contains("/n5 null"));
		// 3 max-priority tasks plus 7 normal ones; the paused m0 is not counted.
		assertEquals(10, TransferScheduler.listTaskIds().size());
		// Pausing all uploads is expected to leave a running download working.
		manager.pauseAllTransferTask(context, TransferType.upload.getValue());
		assertEquals(TransferStatus.working.getValue(), manager.findTransferInfoById(normal[1]).getTransferStatus());
		// a waiting download that is stopped does not start when slots free
		manager.stopDownload(normal[6], null);
		// Stopping a running download frees a slot, and n5 takes it because n6 has already been
		// stopped.
		manager.stopDownload(normal[0], null);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return requests.contains("/n5 null");
			}
		});
		manager.stopDownload(normal[1], null);
		waitForEvent("pause " + normal[1]);
		// Gives the freed slot time to be filled; n6 stays unrequested because it was stopped.
		Thread.sleep(300);
		assertFalse(requests.contains("/n6 null"));
	}
}
