/*
 * Adapts a single download to one IDownloadListener. It registers itself as a download listener on
 * FileTransferManager and starts the download through transfer. Each incoming callback becomes a
 * post of an event code with the id, two sizes and a message. deliver later maps the event code
 * back to the matching listener method. The event constants and post come from SimpleTransferTask.
 */
package cn.evledex.common.http.filetransfer.manager;

import android.content.Context;

import cn.evledex.common.http.filetransfer.interfaces.IDownloadListener;

/**
 * 简单下载任务：listener只收到本次下载的事件
 */
final class SimpleDownloadTask extends SimpleTransferTask implements IDownloadListener {

	private final IDownloadListener listener;

	SimpleDownloadTask(FileTransferManager manager, Context context, String url, String dir, String name,
			int priority, IDownloadListener listener) {
		super(manager, context, url, dir, name, priority);
		this.listener = listener;
	}

	@Override
	void register() {
		manager.addDownloadListener(this);
	}

	@Override
	void unregister() {
		manager.removeDownloadListener(this);
	}

	@Override
	int transfer() {
		return manager.download(context, url, dir, name, priority);
	}

	@Override
	void deliver(int event, int id, long size, long total, String msg) {
		// With a null listener every event is ignored.
		if (listener == null) {
			return;
		}
		switch (event) {
		case START:
			listener.onStartDownload(id);
			break;
		case PROGRESS:
			listener.onDownloading(id, size, total);
			break;
		case SUCCESS:
			listener.onDownloadSuccess(id);
			break;
		case PAUSE:
			listener.onDownloadPause(id);
			break;
		default:
			// Anything other than the four named events is a failure, with the error code carried
			// in the size slot. The cast back to int restores it; for example, 16 for
			// downloadException.
			listener.onDownloadFail(id, (int) size, msg);
			break;
		}
	}

	@Override
	public void onStartDownload(int transferId) {
		post(START, transferId, 0, 0, null);
	}

	@Override
	public void onDownloading(int transferId, long downloadedSize, long totalSize) {
		post(PROGRESS, transferId, downloadedSize, totalSize, null);
	}

	@Override
	public void onDownloadSuccess(int transferId) {
		post(SUCCESS, transferId, 0, 0, null);
	}

	@Override
	public void onDownloadPause(int transferId) {
		post(PAUSE, transferId, 0, 0, null);
	}

	@Override
	public void onDownloadFail(int transferId, int errorCode, String errorMsg) {
		// errorCode widens to long to fit the size slot, and deliver narrows it back.
		post(FAIL, transferId, errorCode, 0, errorMsg);
	}
}
