/*
 * Reports whether removing a download task succeeded, with the transfer id on both paths and a
 * message on failure.
 */
package cn.evledex.common.http.filetransfer.interfaces;

/**
 * 删除下载监听
 */
public interface IRemoveDownloadListener {

	public abstract void onRemoveSuccess(int transferId);

	public abstract void onRemoveFail(int transferId, String errorMsg);
}
