package cn.evledex.common.http.filetransfer.manager;

import android.content.Context;

import cn.evledex.common.http.exception.ExceptionCode;
import cn.evledex.common.http.filetransfer.interfaces.IReDownloadListener;
import cn.evledex.common.http.filetransfer.interfaces.IStopDownloadListener;
import cn.evledex.common.http.util.LogUtil;

/**
 * Used before a re-download. Once the current download has stopped, it re-downloads the same
 * progress id on the thread id captured here, then reports success.
 */
final class ReDownloadStopListener implements IStopDownloadListener{

	private final Context context;
	
	private final int currentThreadId;
	
	private final IReDownloadListener listener;
	
	final FileTransferManager manager;
	
	ReDownloadStopListener(FileTransferManager manager, Context context, int currentThreadId,
			IReDownloadListener listener) {

		this.manager=manager;
		
		this.context = context;

		this.currentThreadId = currentThreadId;

		this.listener = listener;
	}

	@Override
	public final void onStopDownloadFail(int progress) {
		
		// With a null listener, a failed stop is neither logged nor reported.
		if (listener != null) {

			LogUtil.error(FileTransferManager.logTag, "停止当前正在下载取消任务失败!");

			listener.onReDownloadFail(ExceptionCode.defaultExceptionCode.getCode(), "停止当前正在下载取消失败!");
		}
	}

	/**
	 * Both stop outcomes are handled the same way: re-download first, then report.
	 */
	@Override
	public final void onStopDownloaded(int progress) {
		
		manager.reDownloadFile(context, progress, currentThreadId);

		if (listener != null) 	listener.onReDownloadSuccess(progress);
	}

	@Override
	public final void onStopDownloadSuccess(int progress) {

		manager.reDownloadFile(context, progress, currentThreadId);
		
		if (listener != null) 	listener.onReDownloadSuccess(progress);
	}
}
