/*
 * Reports whether removing an upload task succeeded, with the transfer id on both paths and a
 * message on failure.
 */
package cn.evledex.common.http.filetransfer.interfaces;

/**
 * 删除上传监听
 */
public interface IRemoveUploadListener {

	public abstract void onRemoveUploadSuccess(int transferId);

	public abstract void onRemoveUploadFail(int transferId, String errorMsg);
}
