/*
 * Callback given to a stop-download request. Both stop outcomes, stopped and success, act the same
 * way: the manager re-downloads the transfer and the optional listener then hears of success. A
 * failed stop reports the default exception code and a fixed message, and no re-download happens.
 */
package cn.evledex.common.http.filetransfer.manager;

import android.content.Context;

import cn.evledex.common.http.exception.ExceptionCode;
import cn.evledex.common.http.filetransfer.interfaces.IReDownloadListener;
import cn.evledex.common.http.filetransfer.interfaces.IStopDownloadListener;
import cn.evledex.common.http.util.LogUtil;

/**
 * Used before a re-download. Once the current download has stopped, it re-downloads the same
 * transfer id with the priority captured here, then reports success.
 */
final class ReDownloadStopListener implements IStopDownloadListener{

	private final Context context;
	
	private final int priority;
	
	private final IReDownloadListener listener;
	
	/**
	 * Set once in the constructor; the manager that performs the re-download.
	 */
	final FileTransferManager manager;
	
	ReDownloadStopListener(FileTransferManager manager, Context context, int priority,
			IReDownloadListener listener) {

		this.manager=manager;
		
		this.context = context;

		this.priority = priority;

		this.listener = listener;
	}

	@Override
	public final void onStopDownloadFail(int transferId) {
		
		// The log line and the failure report both sit inside the null check, so with no listener
		// a failed stop leaves no trace.
		if (listener != null) {

			LogUtil.error(FileTransferManager.logTag, "停止当前正在下载取消任务失败!");

			listener.onReDownloadFail(ExceptionCode.defaultExceptionCode.getCode(), "停止当前正在下载取消失败!");
		}
	}

	@Override
	public final void onStopDownloaded(int transferId) {
		
		// reDownloadFile runs before the success report, so the listener hears of success only
		// after the new download has been requested.
		manager.reDownloadFile(context, transferId, priority);

		if (listener != null) 	listener.onReDownloadSuccess(transferId);
	}

	@Override
	public final void onStopDownloadSuccess(int transferId) {

		manager.reDownloadFile(context, transferId, priority);
		
		if (listener != null) 	listener.onReDownloadSuccess(transferId);
	}
}
