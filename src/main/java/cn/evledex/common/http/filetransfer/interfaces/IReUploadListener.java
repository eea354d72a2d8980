/*
 * Outcome of restarting an upload; both callbacks carry the transfer id, and failure gives a
 * message without an error code.
 */
package cn.evledex.common.http.filetransfer.interfaces;

/**
 * 重新上传监听
 */
public interface IReUploadListener {

	public abstract void onReUploadSuccess(int transferId);

	public abstract void onReUploadFail(int transferId, String errorMsg);
}
