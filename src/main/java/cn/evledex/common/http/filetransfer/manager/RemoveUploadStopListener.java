/*
 * Callback for removing an upload. Either stop outcome makes the manager delete the transfer and
 * then tells the optional listener of the removal. A failed stop logs, reports the transfer id
 * with a fixed message, and deletes nothing.
 */
package cn.evledex.common.http.filetransfer.manager;

import cn.evledex.common.http.filetransfer.interfaces.IRemoveUploadListener;
import cn.evledex.common.http.filetransfer.interfaces.IStopUploadListener;
import cn.evledex.common.http.util.LogUtil;

final class RemoveUploadStopListener  implements IStopUploadListener{

	final FileTransferManager manager;
	
	private final IRemoveUploadListener listener;
	
	RemoveUploadStopListener(FileTransferManager manager,IRemoveUploadListener listener) {

		this.manager=manager;

		this.listener = listener;
	}

	@Override
	public final void onStopUploadFail(int transferId, String inputFileName) {

		if (listener != null) {

			LogUtil.error(FileTransferManager.logTag, "删除上传记录失败!");

			listener.onRemoveUploadFail(transferId, "删除上传记录失败!");
		}
	}

	@Override
	public final void onStopUploaded(int transferId) {
		
		// deleteTransfer runs even with no listener; a listener, if set, is told only after the
		// delete call returns.
		manager.deleteTransfer(transferId);

		if (listener != null)
			listener.onRemoveUploadSuccess(transferId);
	}

	@Override
	public final void onStopUploadSuccess(int transferId) {

		manager.deleteTransfer(transferId);

		if (listener != null)
			listener.onRemoveUploadSuccess(transferId);
	}
}
