/*
 * Outcome of resuming a download; the failure callback gives only a message, without the transfer
 * id.
 */
package cn.evledex.common.http.filetransfer.interfaces;

/**
 * 恢复下载监听
 */
public interface IResumeDownloadListener {

	public abstract void onResumeDownloadSuccess(int transferId);

	public abstract void onResumeDownloadFail(String errorMsg);
}
