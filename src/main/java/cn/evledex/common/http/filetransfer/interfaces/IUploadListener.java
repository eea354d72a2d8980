/*
 * Upload callbacks keyed by transfer id, with sizes in bytes for progress. The calling thread
 * varies, so an implementation must not assume the main thread.
 */
package cn.evledex.common.http.filetransfer.interfaces;

/**
 * 上传监听（可能在上传线程或主线程中回调）
 */
public interface IUploadListener {

	public abstract void onStartUpload(int transferId);

	public abstract void onUploading(int transferId, long uploadedSize, long totalSize);

	public abstract void onUploadSuccess(int transferId);

	public abstract void onUploadPause(int transferId);

	public abstract void onUploadFail(int transferId, int errorCode, String errorMsg);
}
