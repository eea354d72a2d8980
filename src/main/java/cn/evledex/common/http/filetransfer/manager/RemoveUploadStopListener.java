package cn.evledex.common.http.filetransfer.manager;

import cn.evledex.common.http.filetransfer.interfaces.IRemoveUploadListener;
import cn.evledex.common.http.filetransfer.interfaces.IStopUploadListener;
import cn.evledex.common.http.util.LogUtil;

/**
 * Deletes the upload's transfer record once its stop is confirmed. If the stop fails, the record
 * is kept and the listener, if any, is told.
 */
final class RemoveUploadStopListener  implements IStopUploadListener{

	final FileTransferManager manager;
	
	private final IRemoveUploadListener listener;
	
	RemoveUploadStopListener(FileTransferManager manager,IRemoveUploadListener listener) {

		this.manager=manager;

		this.listener = listener;
	}

	@Override
	public final void onStopUploadFail(int progress, String inputFileName) {

		if (listener != null) {

			LogUtil.error(FileTransferManager.logTag, "删除上传记录失败!");

			listener.onRemoveUploadFail(progress, "删除上传记录失败!");
		}
	}

	@Override
	public final void onStopUploaded(int progress) {
		
		// The deletion runs even when no listener was given.
		manager.deleteTransfer(progress);

		if (listener != null)
			listener.onRemoveUploadSuccess(progress);
	}

	@Override
	public final void onStopUploadSuccess(int progress) {

		manager.deleteTransfer(progress);

		if (listener != null)
			listener.onRemoveUploadSuccess(progress);
	}
}
