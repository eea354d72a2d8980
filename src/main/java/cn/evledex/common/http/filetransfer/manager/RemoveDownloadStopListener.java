/*
 * Callback for removing a download. Once the running download has stopped, by either stop outcome,
 * the manager deletes the transfer and the optional listener is told of the removal. If the stop
 * fails, nothing is deleted and the listener gets the transfer id with a fixed message.
 */
package cn.evledex.common.http.filetransfer.manager;

import cn.evledex.common.http.filetransfer.interfaces.IRemoveDownloadListener;
import cn.evledex.common.http.filetransfer.interfaces.IStopDownloadListener;
import cn.evledex.common.http.util.LogUtil;

final class RemoveDownloadStopListener implements IStopDownloadListener{

	final FileTransferManager manager;
	
	private final IRemoveDownloadListener listener;
	
	RemoveDownloadStopListener(FileTransferManager manager, IRemoveDownloadListener listener) {

		this.manager=manager;
		
		this.listener = listener;
	}

	@Override
	public final void onStopDownloadFail(int transferId) {

		if (listener != null) {

			LogUtil.error(FileTransferManager.logTag, "停止下载失败!");

			listener.onRemoveFail(transferId, "停止下载失败!");
		}
	}

	@Override
	public final void onStopDownloaded(int transferId) {

		// Deletion happens only in the two stop callbacks, never on the failure path.
		manager.deleteTransfer(transferId);

		if (listener != null)
			listener.onRemoveSuccess(transferId);
	}

	@Override
	public final void onStopDownloadSuccess(int transferId) {

		manager.deleteTransfer(transferId);

		if (listener != null)
			listener.onRemoveSuccess(transferId);
	}
}
