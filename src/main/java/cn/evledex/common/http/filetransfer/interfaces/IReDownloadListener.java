/*
 * Outcome of restarting a download; the failure callback carries an error code but, unlike
 * success, no transfer id.
 */
package cn.evledex.common.http.filetransfer.interfaces;

/**
 * 重新下载监听
 */
public interface IReDownloadListener {

	public abstract void onReDownloadSuccess(int transferId);

	public abstract void onReDownloadFail(int errorCode, String errorMsg);
}
