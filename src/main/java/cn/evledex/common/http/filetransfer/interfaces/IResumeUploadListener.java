/*
 * Outcome of resuming an upload; both callbacks carry the transfer id, and failure adds a message
 * without an error code.
 */
package cn.evledex.common.http.filetransfer.interfaces;

/**
 * 恢复上传监听
 */
public interface IResumeUploadListener {

	public abstract void onResumeUploadSuccess(int transferId);

	public abstract void onResumeUploadFail(int transferId, String errorMsg);
}
