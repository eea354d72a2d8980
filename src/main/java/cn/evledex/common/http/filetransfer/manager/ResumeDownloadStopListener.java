/*
 * Both stop outcomes, stopped and success, do the same thing: start the download task again, then
 * report success. The failure path only logs and reports, and starts nothing. Context and priority
 * are captured at construction, so the resumed task gets the values the caller had when it asked
 * to resume.
 */
package cn.evledex.common.http.filetransfer.manager;

import android.content.Context;

import cn.evledex.common.http.filetransfer.interfaces.IResumeDownloadListener;
import cn.evledex.common.http.filetransfer.interfaces.IStopDownloadListener;
import cn.evledex.common.http.util.LogUtil;

/**
 * Once the running download stops, the download task for the same transfer id and priority is
 * started again, and the listener is told.
 */
final class ResumeDownloadStopListener implements IStopDownloadListener{
	
	final FileTransferManager manager;
	
	private final Context context;
	
	/**
	 * Passed unchanged to startDownloadTask on either stop outcome.
	 */
	private final int priority;
	
	private final IResumeDownloadListener listener;
			
	ResumeDownloadStopListener(FileTransferManager manager, Context context, int priority,
			IResumeDownloadListener listener) {
		
		this.manager=manager;

		this.context = context;

		this.priority = priority;

		this.listener = listener;
	}

	@Override
	public final void onStopDownloadFail(int transferId) {

		if (listener != null) {

			LogUtil.error(FileTransferManager.logTag, "停止当前正在下载取消任务失败!");

			// This failure report carries only a message, not the transfer id.
			listener.onResumeDownloadFail("停止当前正在下载取消任务失败!");

		}
	}

	@Override
	public final void onStopDownloaded(int transferId) {

		// startDownloadTask is called before the listener check, so the resume happens even with
		// no listener.
		manager.startDownloadTask(context, transferId, priority);

		if (listener != null) 
			listener.onResumeDownloadSuccess(transferId);
	}

	@Override
	public final void onStopDownloadSuccess(int transferId) {

		manager.startDownloadTask(context, transferId, priority);
		
		if (listener != null) 
			listener.onResumeDownloadSuccess(transferId);
	}
}
