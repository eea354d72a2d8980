/*
 * Callback that resumes an upload once the running one has stopped. Both stop outcomes call
 * startUploadTask for the same transfer id and then report success to the optional listener. A
 * failed stop logs and reports a fixed message with the transfer id, and starts nothing. Unlike
 * the download counterpart, no priority is kept.
 */
package cn.evledex.common.http.filetransfer.manager;

import android.content.Context;

import cn.evledex.common.http.filetransfer.interfaces.IResumeUploadListener;
import cn.evledex.common.http.filetransfer.interfaces.IStopUploadListener;
import cn.evledex.common.http.util.LogUtil;

final class ResumeUploadStopListener implements IStopUploadListener {

	final FileTransferManager manager;
	
	private final Context context;
	
	private final IResumeUploadListener listener;
	
	ResumeUploadStopListener(FileTransferManager manager, Context context,IResumeUploadListener listener) {

		this.manager=manager;
		
		this.context  = context;

		this.listener = listener;
	}

	@Override
	public final void onStopUploadFail(int transferId, String inputFileName) {

		if (listener != null) {

			LogUtil.error(FileTransferManager.logTag, "停止上传失败!");

			listener.onResumeUploadFail(transferId, "停止上传失败!");
		}
	}

	@Override
	public final void onStopUploaded(int transferId) {

		// startUploadTask is called whether or not there is a listener.
		manager.startUploadTask(context, transferId);

		if (listener != null)
			listener.onResumeUploadSuccess(transferId);
	}

	@Override
	public final void onStopUploadSuccess(int transferId) {

		manager.startUploadTask(context, transferId);
		
		if (listener != null)
			listener.onResumeUploadSuccess(transferId);
	}
}
