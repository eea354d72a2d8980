/*
 * Sends a local file, or only its tail when resuming, as an octet-stream body. RequestThread calls
 * getEntity while building the request. getEntity reads the resume offset from the handler's
 * transfer record and gives the handler the file size. The returned entity lets the handler do the
 * actual writing so it can report progress. A counting wrapper around the socket stream lets
 * writeTo detect a short write and abort with AsyncHttpException, which RequestThread catches
 * without sending a second failure.
 */
package cn.evledex.common.http.asynchttp;

import cn.evledex.common.http.exception.AsyncHttpException;
import cn.evledex.common.http.filetransfer.db.model.FileTransfer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.AbstractHttpEntity;

/**
 * 上传请求参数：请求内容为本地文件，断点传输时从记录的已传输大小处开始，
 * 由UploadHttpResponseHandler.writeTo写出并报告进度；写出中断时writeTo已报告失败，请求以AsyncHttpException中止
 */
public class UploadRequestParams extends RequestParams {
	/*** 是否是断点传输*/
	private boolean breakpointsTransfer = false;

	/*** 本地文件路径*/
	private String filePath = null;

	public void setBreakpointsTransfer(boolean breakpointsTransfer) {
		this.breakpointsTransfer = breakpointsTransfer;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	@Override
	public HttpEntity getEntity() {
		// Requires that setResponseHandler was called with an UploadHttpResponseHandler before the
		// request runs; any other handler type throws ClassCastException here.
		final UploadHttpResponseHandler handler = (UploadHttpResponseHandler) getResponseHandler();
		final File file = new File(filePath);
		FileTransfer transfer = handler.getFileTransferInfo();
		// For example, a 1000-byte file with 400 bytes recorded resumes at offset 400 and sends
		// 600 bytes; without breakpoint resume or a record, all 1000 bytes are sent.
		final long offset = breakpointsTransfer && transfer != null ? transfer.getTransferedSize() : 0;
		// 上传成功时按文件大小记录已传输大小
		handler.setFileSize(file.length());
		AbstractHttpEntity entity = new AbstractHttpEntity() {

			@Override
			public boolean isRepeatable() {
				// getContent opens a new stream on each call, which lets the retry handler send
				// the body again.
				return true;
			}

			@Override
			public long getContentLength() {
				// Computed from the current file length on each call, so it follows the file if
				// that changes during the upload.
				return file.length() - offset;
			}

			@Override
			public InputStream getContent() throws IOException {
				InputStream in = new FileInputStream(file);
				in.skip(offset);
				return in;
			}

			@Override
			public void writeTo(final OutputStream outstream) throws IOException {
				// A one-element array, so the anonymous stream can update the count.
				final long[] written = { 0 };
				handler.writeTo(new FilterOutputStream(outstream) {
					@Override
					public void write(byte[] b, int off, int len) throws IOException {
						// Bulk writes go straight to the socket stream and add to the count;
						// FilterOutputStream.write(byte[]) also ends up here.
						outstream.write(b, off, len);
						written[0] += len;
					}
				}, file, offset, getContentLength());
				// For example, if 600 bytes are expected and the handler stops after 250, then 250
				// < 600 triggers the abort.
				if (written[0] < getContentLength()) {
					// writeTo已报告失败，中止请求
					throw new AsyncHttpException("上传中断");
				}
			}

			@Override
			public boolean isStreaming() {
				// false tells HttpClient that the entity holds no open stream it must consume
				// afterwards.
				return false;
			}
		};
		entity.setContentType("application/octet-stream");
		return entity;
	}
}
