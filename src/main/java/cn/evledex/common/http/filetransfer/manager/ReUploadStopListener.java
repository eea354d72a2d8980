/*
 * Callback for stopping an upload before it is restarted. Whether the stop ends as stopped or as
 * success, the manager restarts the upload for the same transfer id, and the optional listener
 * then hears of success. A failed stop only logs and reports a fixed message to the listener;
 * nothing is restarted.
 */
package cn.evledex.common.http.filetransfer.manager;

import android.content.Context;

import cn.evledex.common.http.filetransfer.interfaces.IReUploadListener;
import cn.evledex.common.http.filetransfer.interfaces.IStopUploadListener;
import cn.evledex.common.http.util.LogUtil;

final class ReUploadStopListener implements IStopUploadListener{

	final FileTransferManager manager;
	
	private final Context context;
	
	private final IReUploadListener listener;
	
	ReUploadStopListener(FileTransferManager manager, Context context,IReUploadListener listener) {

		this.manager=manager;
		this.context  = context;

		this.listener = listener;
	}

	/**
	 * inputFileName is not used. The failure is reported by transfer id only, and only when a
	 * listener exists.
	 */
	@Override
	public final void onStopUploadFail(int transferId, String inputFileName) {

		if (listener != null) {

			LogUtil.error(FileTransferManager.logTag, "停止上传失败!");

			listener.onReUploadFail(transferId, "停止上传失败!");
		}
	}

	@Override
	public final void onStopUploaded(int transferId) {
		
		// restartUpload is called whether or not there is a listener, so the restart never depends
		// on one.
		manager.restartUpload(context, transferId);

		if (listener != null)
			listener.onReUploadSuccess(transferId);
	}

	@Override
	public final void onStopUploadSuccess(int transferId) {

		manager.restartUpload(context, transferId);
		
		if (listener != null)
			listener.onReUploadSuccess(transferId);
	}
}
