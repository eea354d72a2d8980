package cn.evledex.common.http.filetransfer.interfaces;

import android.content.Context;

import cn.evledex.common.http.filetransfer.db.model.FileTransfer;

import java.util.List;

/**
 * 文件传输管理器接口定义
 * 
 */
public interface IFileTransferManager {
	
	/**
	 * 查询一个指定的任务
	 * @param taskId
	 * @return	FileTransfer
	 */
	public abstract FileTransfer findTransferInfoById(int taskId);
	
	/**
	 * 更新一个指定传输任务对象
	 * @param changedTransfer	
	 * @param originalTransfer
	 * @return
	 */
	public abstract int updateFileTransfer(FileTransfer changedTransfer , FileTransfer originalTransfer);
	
	/**
	 * 更新一个指定任务的传输状态
	 * @param transferTaskId
	 * @param status
	 * @return int
	 */
	public abstract int updateTransferStatus(final int transferTaskId , final int status);

	/**
	 * 更新指定任务的传输数据流指针
	 * @param transferTaskId
	 * @param fileSize
	 * @return
	 */
	public abstract int updateTransferedFileSize(final int transferTaskId , final long fileSize);
	
	/**
	 * 增加上传监听接口
	 * @param listener
	 */
	public abstract void addUploadListener(final IUploadListener listener);
	
	/**
	 * 删除上传监听接口
	 * @param listener
	 */
	public abstract void removeUploadListener(final IUploadListener listener);
	
	/**
	 * 增加下载监听接口
	 * @param downloadListener
	 */
	public abstract void addDownloadListener(final IDownloadListener downloadListener);
	
	/**
	 * 删除下载监听接口
	 * @param downloadListener
	 */
	public abstract void removeDownloadListener(final IDownloadListener downloadListener);
	
	/**
	 * 设置数据库文件路径
	 * @param dbFilePath
	 */
	public abstract void setDbPath(final String dbFilePath);
	
	/**
	 * 查询指定传输类型的未完成任务集
	 * @param type	传输类型
	 * @return 返回未完成队列
	 */
	public abstract List<FileTransfer> findUnFinishTransfer(final int type);
	
	/**
	 * 下载
	 * @param remoteUrl 	远程url
	 * @param localPath		本地文件存储路径
	 * @param localFileName	本地文件名称
	 * @param displayName	显示名称
	 * @return
	 */
	public abstract int download(final Context context , final String remoteUrl , final String localPath , final String localFileName , final String displayName);
	
	/**
	 * 下载
	 * @param remoteUrl 	远程url
	 * @param localPath		本地文件存储路径
	 * @param localFileName	本地文件名称
	 * @param displayName	显示名称
	 * @param priority	优先级
	 * @return
	 */
	public abstract int download(final Context context , final String remoteUrl , final String localPath , final String localFileName , final String displayName , final int priority);
	
	/**
	 * 简单下载
	 * @param remoteUrl		远程url
	 * @param localPath		本地文件存储路径
	 * @param localFileName	本地文件名称
	 * @param priority	优先级
	 * @param listener
	 * @return
	 */
	public abstract int simpleDownload(final Context context , final String remoteUrl , final String localPath , final String localFileName , final int priority , final IDownloadListener listener);
	
	/**
	 * 上传
	 * @param context
	 * @param remoteUrl
	 * @param localPath
	 * @param localFileName
	 * @return
	 */
	public abstract int upload(final Context context , final String remoteUrl , final String localPath , final String localFileName);
	
	/**
	 * 上传
	 * @param context
	 * @param remoteUrl
	 * @param localPath
	 * @param localFileName
	 * @param priority	优先级
	 * @return
	 */
	public abstract int upload(final Context context , final String remoteUrl , final String localPath , final String localFileName , final int priority);
	
	/**
	 * 简单上传
	 * @param context
	 * @param remoteUrl
	 * @param localPath
	 * @param localFileName
	 * @param priority	优先级
	 * @param listener
	 * @return
	 */
	public abstract int simpleUpload(final Context context , final String remoteUrl , final String localPath , final String localFileName , final int priority , final IUploadListener listener);

	/**
	 * 下载
	 * @param remoteUrl 	远程url
	 * @param localPath		本地文件存储路径
	 * @param localFileName	本地文件名称
	 * @return
	 */
	public abstract int download(final Context context , final String remoteUrl , final String localPath , final String localFileName);
	
	/**
	 * 下载
	 * @param remoteUrl 	远程url
	 * @param localPath		本地文件存储路径
	 * @param localFileName	本地文件名称
	 * @param priority	优先级
	 * @return
	 */
	public abstract int download(final Context context , final String remoteUrl , final String localPath , final String localFileName , final int priority );
	
	/**
	 * 取消所有任务
	 * @param transferType
	 */
	public abstract void cancelAllTransferTask(Context context , final int transferType);
	
	/**
	 * 停止所有任务
	 */
	public abstract void stopAllTransferTask();
	
	/**
	 * 暂停所有任务
	 * @param transferType
	 */
	public abstract void pauseAllTransferTask(Context context , final int transferType);
	
	/**
	 * 重试所有任务
	 * @param transferType
	 */
	public abstract void retryAllTransferTask(Context context , final int transferType);
	
	/**
	 * 重新下载
	 * @param context
	 * @param Id
	 * @param listener
	 */
	public abstract void reDownload(final Context context , final int Id , final IReDownloadListener listener);
	
	/**
	 * 重新下载
	 * @param context
	 * @param Id
	 * @param listener
	 * @param priority	优先级
	 */
	public abstract void reDownload(final Context context , final int Id , final IReDownloadListener listener , final int priority);
	
	/**
	 * 重新上传
	 * @param context
	 * @param Id
	 * @param listener
	 */
	public abstract void reUpload(final Context context , final int Id , final IReUploadListener listener);
	
	/**
	 * 删除下载
	 * @param Id
	 * @param listener
	 */
	public abstract void removeDownload(final int Id , final IRemoveDownloadListener listener);
	
	/**
	 * 删除上传
	 * @param Id
	 * @param listener
	 */
	public abstract void removeUpload(final int Id , final IRemoveUploadListener listener);
	
	/**
	 * 恢复下载
	 * @param context
	 * @param Id
	 * @param listener
	 */
	public abstract void resumeDownload(final Context context , final int Id , final IResumeDownloadListener listener);
	
	/**
	 * 恢复下载
	 * @param context
	 * @param Id
	 * @param listener
	 * @param priority	优先级
	 */
	public abstract void resumeDownload(final Context context , final int Id , final IResumeDownloadListener listener , final int priority);
	
	/**
	 * 恢复上传
	 * @param context
	 * @param Id
	 * @param listener
	 */
	public abstract void resumeUpload(final Context context , final int Id , final IResumeUploadListener listener);
	
	/**
	 * 停止下载
	 * @param Id
	 * @param listener
	 */
	public abstract void stopDownload(final int Id , final IStopDownloadListener listener);
	
	/**
	 * 停止上传
	 * @param Id
	 * @param listener
	 */
	public abstract void stopUpload(final int Id , final IStopUploadListener listener);
}
