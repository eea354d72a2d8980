/*
 * Download callbacks keyed by transfer id. The calling thread varies, so an implementation must
 * not assume the main thread; SimpleDownloadTask forwards each call through post.
 */
package cn.evledex.common.http.filetransfer.interfaces;

/**
 * 下载监听（可能在下载线程或主线程中回调）
 */
public interface IDownloadListener {

	public abstract void onStartDownload(int transferId);

	public abstract void onDownloading(int transferId, long downloadedSize, long totalSize);

	public abstract void onDownloadSuccess(int transferId);

	public abstract void onDownloadPause(int transferId);

	public abstract void onDownloadFail(int transferId, int errorCode, String errorMsg);
}
