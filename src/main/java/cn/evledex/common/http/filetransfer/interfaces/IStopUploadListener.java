package cn.evledex.common.http.filetransfer.interfaces;

/**
 * 停止上传监听
 */
public interface IStopUploadListener {

	/** 停止失败 */
	public abstract void onStopUploadFail(int transferId, String fileName);

	/** 任务未在执行，已标记为取消 */
	public abstract void onStopUploaded(int transferId);

	/** 正在执行的任务已停止 */
	public abstract void onStopUploadSuccess(int transferId);
}
