package cn.evledex.common.http.filetransfer.interfaces;

/**
 * 停止下载监听
 */
public interface IStopDownloadListener {

	/** 停止失败 */
	public abstract void onStopDownloadFail(int transferId);

	/** 任务未在执行，已标记为取消 */
	public abstract void onStopDownloaded(int transferId);

	/** 正在执行的任务已停止 */
	public abstract void onStopDownloadSuccess(int transferId);
}
