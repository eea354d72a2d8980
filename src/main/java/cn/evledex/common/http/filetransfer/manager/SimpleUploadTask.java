/*
 * Upload form of the transfer task. It registers itself as an upload listener on the manager and
 * starts the upload. Each listener callback becomes a queued event, and deliver maps that event
 * back to the matching callback on the caller's listener.
 */
package cn.evledex.common.http.filetransfer.manager;

import android.content.Context;

import cn.evledex.common.http.filetransfer.interfaces.IUploadListener;

/**
 * 简单上传任务：listener只收到本次上传的事件
 */
final class SimpleUploadTask extends SimpleTransferTask implements IUploadListener {

	private final IUploadListener listener;

	SimpleUploadTask(FileTransferManager manager, Context context, String url, String dir, String name,
			int priority, IUploadListener listener) {
		super(manager, context, url, dir, name, priority);
		this.listener = listener;
	}

	@Override
	void register() {
		manager.addUploadListener(this);
	}

	@Override
	void unregister() {
		manager.removeUploadListener(this);
	}

	@Override
	int transfer() {
		return manager.upload(context, url, dir, name, priority);
	}

	@Override
	void deliver(int event, int id, long size, long total, String msg) {
		// With a null listener the events are still consumed, and unregistering on SUCCESS or FAIL
		// still happens.
		if (listener == null) {
			return;
		}
		switch (event) {
		case START:
			listener.onStartUpload(id);
			break;
		case PROGRESS:
			listener.onUploading(id, size, total);
			break;
		case SUCCESS:
			listener.onUploadSuccess(id);
			break;
		case PAUSE:
			listener.onUploadPause(id);
			break;
		default:
			// The default branch handles FAIL. There, size carries the error code posted by
			// onUploadFail, so the cast back to int restores it.
			listener.onUploadFail(id, (int) size, msg);
			break;
		}
	}

	@Override
	public void onStartUpload(int transferId) {
		post(START, transferId, 0, 0, null);
	}

	@Override
	public void onUploading(int transferId, long uploadedSize, long totalSize) {
		post(PROGRESS, transferId, uploadedSize, totalSize, null);
	}

	@Override
	public void onUploadSuccess(int transferId) {
		post(SUCCESS, transferId, 0, 0, null);
	}

	@Override
	public void onUploadPause(int transferId) {
		post(PAUSE, transferId, 0, 0, null);
	}

	@Override
	public void onUploadFail(int transferId, int errorCode, String errorMsg) {
		post(FAIL, transferId, errorCode, 0, errorMsg);
	}
}
