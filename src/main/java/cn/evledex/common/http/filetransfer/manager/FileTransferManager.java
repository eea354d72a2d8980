/*
 * Keeps upload and download jobs as FileTransfer records in a database and hands running work to
 * two schedulers: TransferScheduler for downloads and LimitedTransferScheduler for uploads. The
 * download and upload entry points look up or insert a record keyed by url, local directory, file
 * name and type. They return early when a nonzero file size has been fully transferred; otherwise
 * they queue a TransferTask whose response handler gets the shared listener list. Stop, remove,
 * resume, re-download and re-upload first ask the scheduler whether the id is held; if so they
 * stop it with a stop listener that carries on the work, otherwise they act on the database and
 * files directly. The database path must be settled before the first DAO call, because ensureDao
 * builds the DAO once from whatever dbPath holds at that moment.
 */
package cn.evledex.common.http.filetransfer.manager;

import android.content.Context;

import cn.evledex.common.database.DaoManagerFactory;
import cn.evledex.common.http.asynchttp.DownloadHttpResponseHandler;
import cn.evledex.common.http.asynchttp.DownloadRequestParams;
import cn.evledex.common.http.asynchttp.UploadHttpResponseHandler;
import cn.evledex.common.http.asynchttp.UploadRequestParams;
import cn.evledex.common.http.exception.ExceptionCode;
import cn.evledex.common.http.filetransfer.db.dao.FileTransferDao;
import cn.evledex.common.http.filetransfer.db.model.FileTransfer;
import cn.evledex.common.http.filetransfer.interfaces.IDownloadListener;
import cn.evledex.common.http.filetransfer.interfaces.IFileTransferManager;
import cn.evledex.common.http.filetransfer.interfaces.IReDownloadListener;
import cn.evledex.common.http.filetransfer.interfaces.IReUploadListener;
import cn.evledex.common.http.filetransfer.interfaces.IRemoveDownloadListener;
import cn.evledex.common.http.filetransfer.interfaces.IRemoveUploadListener;
import cn.evledex.common.http.filetransfer.interfaces.IResumeDownloadListener;
import cn.evledex.common.http.filetransfer.interfaces.IResumeUploadListener;
import cn.evledex.common.http.filetransfer.interfaces.IStopDownloadListener;
import cn.evledex.common.http.filetransfer.interfaces.IStopUploadListener;
import cn.evledex.common.http.filetransfer.interfaces.IUploadListener;
import cn.evledex.common.http.filetransfer.vo.RequestHolder;
import cn.evledex.common.http.util.DateUtil;
import cn.evledex.common.http.util.LogUtil;
import cn.evledex.common.http.values.Priority;
import cn.evledex.common.http.values.TransferStatus;
import cn.evledex.common.http.values.TransferType;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 文件传输管理器default实现类
 * 
 */
public class FileTransferManager implements IFileTransferManager{
	
	static final String logTag = FileTransferManager.class.getSimpleName();
	
	/**
	 * 文件传输对象DAO
	 */
	private FileTransferDao transferDao = null;
	
	/**
	 * 下载监听接口队列
	 */
	private List<IDownloadListener> downloadListeners = null;
	
	/**
	 * 上传监听接口队列
	 */
	private List<IUploadListener> uploadListeners = null;
	
	/**
	 * 构造函数
	 */
	public FileTransferManager(){
		// Synchronized lists, yet callers still lock the list itself around contains-then-add and
		// around iteration, since iterating a synchronized list is not guarded by the wrapper.
		// These same list objects are handed to each response handler.
		downloadListeners = Collections.synchronizedList(new ArrayList<IDownloadListener>()); 
		uploadListeners = Collections.synchronizedList(new ArrayList<IUploadListener>());
	}
	
	/**
	 * 删除一个指定的传输任务
	 * @param Id
	 */
	final void deleteTransfer(final int Id){
		// An unknown id finds no record, and nothing is deleted.
		FileTransfer transfer = findTransferInfoById(Id);
		if(transfer != null){
			// Only download records delete their local file; the source file of an upload is left
			// in place.
			if(transfer.getTransferType() == TransferType.download.getValue()){
				File localFile = new File(transfer.getLocalFileDir() , transfer.getFileName());
				if(localFile.exists()){
					localFile.delete();
				}
			}
			// The record is removed after the file, whatever the delete call returned.
			transferDao.deleteFileTransferRecord(Id);
		}
	}
	
	/**
	 * 重置一个指定的传输任务对象：
	 * 传输状态，传输大小字段，修改时间
	 * @param Id
	 * @return
	 */
	private int resetTransferInfo(final int Id){
		ensureDao();
		// Precondition: the record must exist, because it is used below without a null check;
		// every caller here looks it up first.
		FileTransfer transfer = findTransferInfoById(Id);
		transfer.setModifyTime(DateUtil.now().getTime());
		// Transferred size goes back to zero and status to ready; the stored file size is kept.
		transfer.setTransferedSize(0);
		transfer.setTransferStatus(TransferStatus.ready.getValue());
		return this.transferDao.updateTransferInfo(Id, transfer);
	}
	
	/**
	 * 重新上传
	 * 查询本地数据库，如果有，则执行重置操作并启动传输任务；
	 * 如果没有找到上传任务，返回-1。
	 * @param context
	 * @param Id
	 * @return
	 */
	final int restartUpload(final Context context , final int Id){
		// -1 is returned when there is no record, or when startUploadTask fails.
		int result = -1;
		
		FileTransfer transfer = findTransferInfoById(Id);
		if(transfer != null){
			// Reset first, so that upload() does not find the transferred size equal to a nonzero
			// file size and report success without sending anything; e.g. 2048 of 2048 becomes 0
			// of 2048.
			resetTransferInfo(Id);
			result = startUploadTask(context , Id);
		}
		return result;
	}
	
	/**
	 * 传输
	 * @param context
	 * @param Id
	 * @return
	 */
	final int startUploadTask(final Context context , final int Id){
		int result = -1;
		
		FileTransfer transfer = findTransferInfoById(Id);
		if(transfer != null){
			File localFile = new File(transfer.getLocalFileDir() , transfer.getFileName());
			// A missing source file removes the record (stopping it first if queued), and the
			// result stays -1.
			if(!localFile.exists()){
				/**
				 * 如果本地文件已经被删除，则直接清除上传队列中的指定Id对象。
				 */
				this.removeUpload(Id , null);
			}else{
				// The stored url, directory and name lead upload() to the same record; normal
				// priority is used.
				result = upload(context , transfer.getUrl() , transfer.getLocalFileDir() , transfer.getFileName());
			}
		}
		return result;
	}
	
	/**
	 * 重新下载
	 * 查询本地数据库，如果有，先删除本地下载的文件，并执行重置操作;
	 * 如果没有找到下载任务，返回-1。
	 * @param context
	 * @param Id
	 * @return
	 */
	int reDownloadFile(final Context context , final int Id , final int priority){
		int result = -1;
		
		FileTransfer transfer = findTransferInfoById(Id);
		if(transfer != null){
			/**
			 * 删除本地下载的文件
			 */
			File fr = new File(transfer.getLocalFileDir() , transfer.getFileName());
			// The return value of delete is ignored, so a file that is already missing does no
			// harm.
			fr.delete();
			/**
			 * 更新db数据库
			 */
			resetTransferInfo(Id);
			// The file was deleted and the sizes reset just above, so download() queues the job
			// from zero instead of treating it as finished.
			result = startDownloadTask(context , Id , priority);
		}
		
		return result;
	}

	/**
	 * 传输
	 * @param context
	 * @param Id
	 * @return
	 */
	final int startDownloadTask(final Context context , final int Id , final int priority){
		int result = -1;
		
		FileTransfer transfer = findTransferInfoById(Id);
		if(transfer != null){
			File localFile = new File(transfer.getLocalFileDir() , transfer.getFileName());
			// With the file gone, a stale transferred size could equal the file size and be
			// reported as success, so the record is reset first.
			if(!localFile.exists()){
				/**
				 * 如果本地文件已经被删除，则直接重置状态信息；
				 */
				this.resetTransferInfo(Id);
			}
			// The file name is passed as display name; since the record already exists, the
			// display name is used only if download() has to insert a new one.
			result = download(context , transfer.getUrl() , transfer.getLocalFileDir() , transfer.getFileName() , priority);
		}
		
		return result;
	}
	
	/**
	 * 判断数据库中的是否存在下载对象：存在表示曾经已经下载，有未完成的 or 已经完成过的
	 * @param url
	 * @param fileName
	 * @return
	 */
	private FileTransfer findDownloadTransfer(final String url , final String localPath , final String fileName){
		ensureDao();
		// Returns null when no download record matches all three values.
		return transferDao.findTransferInfo(url, localPath, fileName , TransferType.download.getValue());
	}
	
	/**
	 * 插入一个新的传输任务
	 * @param url	url
	 * @param localPath	保存路径
	 * @param fileName	文件保存名称
	 * @param transferType 传输类型
	 * @return 返回一个插入的Id对象  ， 
	 */
	private int insertTransfer(final String url , final String localPath , final String fileName , final String displayName ,final int transferType){
		
		ensureDao();
		FileTransfer transfer = new FileTransfer();
		// Create and modify time are read by two separate calls to now.
		transfer.setCreateTime(DateUtil.now().getTime());
		transfer.setDisplayName(displayName);
		transfer.setFileName(fileName);
		transfer.setFileSize(0);
		transfer.setLocalFileDir(localPath);
		transfer.setTransferedSize(0);
		// A new record starts as ready with file size and transferred size at 0, which keeps the
		// "already complete" check in download() and upload() from firing for it.
		transfer.setTransferStatus(TransferStatus.ready.getValue());
		transfer.setTransferType(transferType);
		transfer.setUrl(url);
		transfer.setModifyTime(DateUtil.now().getTime());
		
		long result = -1;
		try {
			result = transferDao.insert(transfer);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The long row id is narrowed to int, the type used for task ids throughout.
		return (int)result;
	}
	
	/**
	 * 初始化数据库文件路径
	 * @param context
	 */
	private void initDbPath(Context context) {
		// Only fills dbPath when none is set, so a path given to setDbPath takes precedence over
		// the app's default "transferDb" database file.
		if (dbPath == null) {
			dbPath = context.getApplicationContext().getDatabasePath("transferDb").getAbsolutePath();
		}
	}
	/**
	 * 数据库文件路径
	 * <br> 比如："/data/data/包名/databases/transferDb"
	 */
	private String dbPath = null;
	/**
	 * Has effect only before the DAO is built; ensureDao does not rebuild it when the path changes
	 * later.
	 */
	@Override
	public void setDbPath(final String dbFilePath){
		dbPath = dbFilePath;
	}

	/**
	 * db检查
	 */
	private void ensureDao(){
		// The DAO is created on first use from the current dbPath; download() and upload() call
		// initDbPath first so the path is not null by then.
		if(transferDao == null){
			transferDao = DaoManagerFactory.getDaoManager(dbPath)
					.getDataHelper(FileTransferDao.class, FileTransfer.class);
		}
	}
	/**
	 * 判断一个任务对象是否已经在执行，如果在执行，不再进行添加操作(下载)
	 * @param Id
	 * @return	返回任务是否已经存在 true，已经存在  ， false 没有
	 */
	private static boolean isDownloading(final int Id){
		// Download ids are checked only in TransferScheduler.
		return TransferScheduler.containsTask(Id);
	}
	
	/**
	 * 判断一个任务对象是否已经在执行，如果在执行，不再进行添加操作(上传)
	 * @param Id
	 * @return	返回任务是否已经存在 true，已经存在  ， false 没有
	 */
	private static boolean isUploading(final int Id){
		// Upload ids are checked only in LimitedTransferScheduler.
		return LimitedTransferScheduler.containsTask(Id);
	}
	
	@Override
	public void addDownloadListener(final IDownloadListener listener) {
		synchronized (downloadListeners) {
			// A listener already present (by equals) is not added twice.
			if(!downloadListeners.contains(listener)){
				downloadListeners.add(listener);
			}
		}
	}

	@Override
	public void addUploadListener(final IUploadListener listener) {
		synchronized (uploadListeners) {
			if(!uploadListeners.contains(listener)){
				this.uploadListeners.add(listener);
			}
		}
	}

	@Override
	public void cancelAllTransferTask(final Context context , final int transferType) {
		
		// Any transferType other than the download value is handled as upload.
		List<FileTransfer> dataSet = this.findUnFinishTransfer(transferType);
		if(transferType == TransferType.download.getValue()){
			/**
			 * 下载
			 */
			if(dataSet != null){
				for (FileTransfer transfer : dataSet) {
					/**
					 * 先停任务，后删采集记录
					 */
					removeDownload(transfer.getId(), null);
				}
			}
		}else{
			/**
			 * 上传
			 */
			if(dataSet != null){
				for (FileTransfer transfer : dataSet) {
					/**
					 * 先停任务，后删采集记录
					 */
					removeUpload(transfer.getId() , null);
				}
			}
		}
	}

	@Override
	public int download(final Context context , final String remoteUrl, final String localPath , final String localFileName) {
		/**
		 * 默认
		 */
		return download(context , remoteUrl , localPath , localFileName , localFileName);
	}

	@Override
	public int download(final Context context , final String remoteUrl, final String localPath ,final String localFileName , final int priority) {
		return download(context , remoteUrl , localPath ,localFileName ,localFileName ,priority);
	}
	
	@Override
	public int download(final Context context , final String remoteUrl, final String localPath ,final String localFileName ,final String displayName) {
		// Normal priority is the default for the overloads without one.
		return download(context , remoteUrl , localPath , localFileName , displayName , Priority.normalPriority.getValue());
	}

	/**
	 * Synchronized on the manager, as upload() is, so calls to either do not interleave; the
	 * recursive calls below re-enter the same lock.
	 */
	@Override
	public synchronized int download(final Context context , final String remoteUrl, final String localPath ,
			final String localFileName ,final String displayName , final int priority) {
		
		LogUtil.debug(logTag, "准备下载...【" + localFileName+"】");
		initDbPath(context);
		int taskId = -1;
		/**
		 * 首先，查询本地数据存储，如果存在这个对象
		 */
		FileTransfer transfer = findDownloadTransfer(remoteUrl, localPath, localFileName);
		if(transfer == null){
			// After inserting, the record is read back by id so the rest of the method works on
			// the stored values.
			taskId = insertTransfer(remoteUrl, localPath, localFileName , displayName , TransferType.download.getValue());
			if(taskId == -1){
				LogUtil.error(logTag, "添加下载任务失败!");
				return taskId;
			}
			transfer = findTransferInfoById(taskId);
		}else{
			boolean isModifyed = false;
			// Compares the stored name and directory with the requested ones; if either differs,
			// the record and file are removed and the call repeats, which then inserts a new
			// record.
			if(!transfer.getFileName().equals(localFileName)){
				isModifyed = true;
			}else if(!localPath.equals(transfer.getLocalFileDir())){
				isModifyed = true;
			}
			if(isModifyed){
				/**
				 * 如果发现下载配置变了，则按这些新的配置进行删除本地下载文件，并且删除数据记录。
				 * 然后重新添加
				 */
				removeDownload(transfer.getId() , null);
				return download(context , remoteUrl, localPath, localFileName, displayName, priority);
			}
		}
		taskId = transfer.getId();
		// A finished record is downloaded again: reDownload deletes the file, resets the record
		// and calls back into download(), which now finds status ready and queues the task.
		if(transfer.getTransferStatus() == TransferStatus.success.getValue()){
			/**
			 * 下载完成的，先删除后下载
			 */
			reDownload(context, taskId, null , priority);
		}else{
			/**
			 * 判断文件是否已经传输完成
			 */
			if(transfer != null){
				// Example: 1024 of 1024 bytes is marked success, every download listener is told,
				// and no task is queued. A fresh record with 0 of 0 skips this, because a file
				// size of 0 is not treated as complete.
				if(transfer.getTransferedSize() == transfer.getFileSize()){
					if(transfer.getFileSize() != 0){
						updateTransferStatus(taskId, TransferStatus.success.getValue());
						synchronized (downloadListeners) {
							for (IDownloadListener listener : downloadListeners) {
								listener.onDownloadSuccess(taskId);
							}
							/**
							 *  文件已经存在，不再进行下载
							 */
							return taskId;
						}
					}
				}
			}
			/**
			 * 当前任务是否还在执行
			 */
			boolean isRunning = isDownloading(taskId);
			// An id the scheduler already holds is not queued again; its id is still returned.
			if(!isRunning){
				DownloadHttpResponseHandler responseHandler = new DownloadHttpResponseHandler(transfer.getId(), downloadListeners);
				// Status is set back to ready before queueing, matching the task's own status.
				updateTransferStatus(taskId, TransferStatus.ready.getValue());
				DownloadRequestParams downloadParams = new DownloadRequestParams();
				// Breakpoint transfer is switched on, so the request can continue from where an
				// earlier run stopped.
				downloadParams.setBreakpointsTransfer(true);
				downloadParams.setResponseHandler(responseHandler);
				RequestHolder requestHolder = new RequestHolder();
				requestHolder.setUrl(remoteUrl);
				requestHolder.setDownloadParams(downloadParams);
				TransferTask task = new TransferTask();
				task.setContext(context);
				task.setHolder(requestHolder);
				task.setTransferId(taskId);
				task.setStatus(TransferStatus.ready.getValue());
				task.setType(TransferType.download.getValue());
				task.setPriority(priority);
				// Download tasks carry the requested priority into the scheduler.
				TransferScheduler.addTask(task);
			}
		}
		return taskId;
	}

	@Override
	public FileTransfer findTransferInfoById(final int Id) {
		ensureDao();
		return transferDao.findTransferInfoById(Id);
	}

	@Override
	public List<FileTransfer> findUnFinishTransfer(int type) {
		ensureDao();
		return transferDao.findUnFinishTransfer(type);
	}

	@Override
	public void pauseAllTransferTask(Context context , final int transferType) {
		// The ids come from the scheduler of the given type, not from the database.
		final List<Integer> taskIds = transferType == TransferType.download.getValue() ? TransferScheduler.listTaskIds() : LimitedTransferScheduler.listTaskIds();
		if(taskIds != null){
			for (Integer integer : taskIds) {
				// Every id held by the scheduler of the given type is marked cancel before that
				// scheduler is cancelled.
				this.updateTransferStatus(integer, TransferStatus.cancel.getValue());
			}
		}
		if(transferType == TransferType.download.getValue()){
			// Records and files stay; only the queued and running tasks are cancelled, unlike
			// cancelAllTransferTask, which deletes them.
			TransferScheduler.cancelAll();
		}else{
			LimitedTransferScheduler.cancelAll();
		}
	}

	@Override
	public void reDownload(final Context context , final int Id, final IReDownloadListener listener) {
		reDownload(context , Id , listener , Priority.normalPriority.getValue());
	}
	
	@Override
	public void reDownload(final Context context , final int Id, final IReDownloadListener listener , final int priority) {
		// A running task is stopped first; the stop listener carries context, priority and the
		// caller's listener so the re-download continues after the stop.
		boolean isRunning = isDownloading(Id);
		if(isRunning){
			/**
			 * 先停掉任务，然后删除本地文件，更新db
			 */
			stopDownload(Id, new ReDownloadStopListener(this, context, priority , listener));
		}else{
			// The listener is told of success only when reDownloadFile found the record.
			int result = reDownloadFile(context, Id , priority);
			if(listener != null){
				if(result != -1){
					listener.onReDownloadSuccess(Id);
				}else{
					listener.onReDownloadFail(ExceptionCode.defaultExceptionCode.getCode(), "重新下载失败!");
				}
			}
		}
	}

	@Override
	public void reUpload(final Context context , final int Id, final IReUploadListener listener) {
		// A running upload is stopped first and ReUploadStopListener continues the restart; with
		// no record, restartUpload returns -1 and the failure is reported.
		boolean isRunning = isUploading(Id);
		if(isRunning){
			/**
			 * 先停掉任务，重置db
			 */
			stopUpload(Id, new ReUploadStopListener(this,context,listener));
		}else{
			int result = restartUpload(context, Id);
			if(result != -1){
				if(listener != null){
					listener.onReUploadSuccess(Id);
				}
			}else{
				if(listener != null){
					LogUtil.error(logTag, "重新上传失败!");
					listener.onReUploadFail( Id , "重新上传失败!");
				}
			}
		}
	}

	@Override
	public void removeDownload(final int Id, final IRemoveDownloadListener listener) {
		/**
		 * 先停任务
		 */
		boolean isRunning = isDownloading(Id);
		if(isRunning){
			/**
			 * 线程有执行，先停执行线程，后清除掉下载文件及db中的相应记录。
			 */
			stopDownload(Id, new RemoveDownloadStopListener(this, listener));
		}else{
			/**
			 * 没有正在执行线程，直接清除对应的数据db和本地文件
			 */
			deleteTransfer(Id);
			if(listener != null){
				listener.onRemoveSuccess(Id);
			}
		}
	}

	@Override
	public void removeDownloadListener(IDownloadListener downloadListener) {
		synchronized (downloadListeners) {
			this.downloadListeners.remove(downloadListener);
		}
	}

	@Override
	public void removeUpload(final int Id, final IRemoveUploadListener listener) {
		// Same flow as removeDownload, using the upload scheduler; deleteTransfer leaves the
		// source file of an upload in place.
		boolean isRunning = isUploading(Id);
		if(isRunning){
			stopUpload(Id, new RemoveUploadStopListener(this, listener));
		}else{
			deleteTransfer(Id);
			if(listener != null){
				listener.onRemoveUploadSuccess(Id);
			}
		}
	}

	@Override
	public void removeUploadListener(IUploadListener listener) {
		synchronized (uploadListeners) {
			this.uploadListeners.remove(listener);
		}
	}

	@Override
	public void resumeDownload(final Context context , final int Id, final IResumeDownloadListener listener) {
		resumeDownload(context , Id , listener , Priority.normalPriority.getValue());
	}
	
	@Override
	public void resumeDownload(final Context context , final int Id, final IResumeDownloadListener listener , final int priority) {
		// A running task is stopped and resumed through its stop listener; otherwise
		// startDownloadTask queues it again, keeping the transferred size unless the file is gone.
		boolean isRunning = isDownloading(Id);
		if(isRunning){
			stopDownload(Id , new ResumeDownloadStopListener(this,context,priority,listener));
		}else{
			// -1 means no record, or that download() could not insert one.
			int result = startDownloadTask(context, Id , priority);
			if(result != -1){
				if(listener != null){
					listener.onResumeDownloadSuccess(Id);
				}
			}else{
				if(listener != null){
					LogUtil.error(logTag, "恢复下载失败!");
					listener.onResumeDownloadFail("恢复下载失败!");
				}
			}
		}
	}

	@Override
	public void resumeUpload(final Context context , final int Id, final IResumeUploadListener listener) {
		boolean isRunning = isUploading(Id);
		if(isRunning){
			/**
			 * 先停掉任务
			 */
			stopUpload(Id , new ResumeUploadStopListener(this, context, listener));
		}else{
			// A missing source file makes startUploadTask remove the record and return -1, which
			// is reported as a failure.
			int result = startUploadTask(context, Id);
			if(result != -1){
				if(listener != null){
					listener.onResumeUploadSuccess(Id);
				}
			}else{
				if(listener != null){
					LogUtil.error(logTag, "恢复上传失败!");
					listener.onResumeUploadFail(Id , "恢复上传失败!");
				}
			}
		}
	}

	@Override
	public void retryAllTransferTask(Context context  , final int transferType) {
		// Each unfinished record is re-downloaded or re-uploaded from zero, unlike resume, which
		// keeps the transferred size.
		List<FileTransfer> dataSet = this.findUnFinishTransfer(transferType);

		if(transferType == TransferType.download.getValue()){
			/**
			 * 下载
			 */
			if(dataSet != null){
				for (FileTransfer transfer : dataSet) {
					reDownload(context,transfer.getId(), null);
				}
			}
		}else{
			/**
			 * 上传
			 */
			if(dataSet != null){
				for (FileTransfer transfer : dataSet) {
					reUpload(context, transfer.getId(), null);
				}
			}
		}
	}
	
	@Override
	public int simpleDownload(Context context, String remoteUrl,
			final String localPath, final String localFileName , final int priority , IDownloadListener listener){
		// The task object receives this manager and does its work when execute() is called; its
		// return value is passed back unchanged.
		SimpleDownloadTask task = new SimpleDownloadTask(this, context, remoteUrl, localPath, localFileName, priority , listener);
		return task.execute();
	}
	
	@Override
	public int simpleUpload(Context context, String remoteUrl,
			String localPath, String localFileName , final int priority , IUploadListener uploadListener) {
		// Same as simpleDownload, for uploads through SimpleUploadTask.
		SimpleUploadTask task = new SimpleUploadTask(this, context, remoteUrl, localPath, localFileName, priority , uploadListener);
		return task.execute();
	}

	@Override
	public void stopAllTransferTask() {
		/**
		 * 停下载
		 */
		TransferScheduler.cancelAll();
		/**
		 * 停上传
		 */
		LimitedTransferScheduler.cancelAll();
	}

	@Override
	public void stopDownload(final int Id, final IStopDownloadListener listener) {
		// With a held task, it is cancelled, the record is marked cancel and onStopDownloadSuccess
		// fires; with none, only the record is marked and onStopDownloaded fires.
		TransferTask task = TransferScheduler.findTask(Id);
		if(task != null){
			// A running task is cancelled but stays in the scheduler; only a ready one is removed
			// just below.
			task.cancel();
			// A task still waiting for a slot has no request to stop; it leaves the scheduler
			// so that it does not start later.
			if(task.getStatus() == TransferStatus.ready.getValue()){
				TransferScheduler.removeTask(Id);
			}
			/**
			 * 更新到db中的状态状态
			 */
			updateTransferStatus(Id, TransferStatus.cancel.getValue());
			if(listener != null){
				listener.onStopDownloadSuccess(Id);
			}
		}else{
			/**
			 * 更新到db中的状态状态
			 */
			updateTransferStatus(Id, TransferStatus.cancel.getValue());
			if(listener !=null){
				listener.onStopDownloaded(Id);
			}
		}
	}

	@Override
	public void stopUpload(final int Id, final IStopUploadListener listener) {
		// Mirrors stopDownload for the upload scheduler, with onStopUploadSuccess and
		// onStopUploaded.
		TransferTask task = LimitedTransferScheduler.findTask(Id);
		if(task != null){
			task.cancel();
			// A task still waiting for a slot has no request to stop; it leaves the scheduler
			// so that it does not start later.
			if(task.getStatus() == TransferStatus.ready.getValue()){
				LimitedTransferScheduler.removeTask(Id);
			}
			/**
			 * 更新到db中的状态状态
			 */
			updateTransferStatus(Id, TransferStatus.cancel.getValue());
			if(listener != null){
				listener.onStopUploadSuccess(Id);
			}
		}else{
			/**
			 * 更新到db中的状态状态
			 */
			updateTransferStatus(Id, TransferStatus.cancel.getValue());
			if(listener != null){
				listener.onStopUploaded(Id);
			}
		}
	}
	
	@Override
	public int updateFileTransfer(FileTransfer changedTransfer , FileTransfer originalTransfer){
		ensureDao();
		int rs = 0;
		try {
			// Any exception is swallowed and 0 is returned, the same as when no row changed; the
			// two status and size updates below do the same.
			rs = transferDao.update(changedTransfer, originalTransfer);
		} catch (Exception e) {
		}
		return rs;
	}
	
	@Override
	public int updateTransferStatus(final int transferTaskId , final int status){
		ensureDao();
		int rs = 0;
		 try {
			 rs = transferDao.updateTransferStatus(transferTaskId, status);
		} catch (Exception e) {
		}
		return rs;
	}
	
	@Override
	public int updateTransferedFileSize(final int transferTaskId , final long fileSize){
		ensureDao();
		int rs = 0;
		try {
			rs = transferDao.updateTransferedFileSize(transferTaskId, fileSize);
		} catch (Exception e) {
		}
		return rs;
	}

	@Override
	public int upload(Context context, String remoteUrl, String localPath,
			String localFileName) {
		return upload(context, remoteUrl, localPath, localFileName, Priority.normalPriority.getValue());
	}

	@Override
	public synchronized int upload(Context context, String remoteUrl, String localPath,
			String localFileName , int priority) {
		// Logged at error level even though this is not an error.
		LogUtil.error(logTag, "准备上传...");
		initDbPath(context);
		int taskId = -1;
		File localfile = new File(localPath , localFileName);
		// With no local file, every upload listener gets onUploadFail with id -1, and -1 is
		// returned without touching the database.
		if(!localfile.exists()){
			synchronized (uploadListeners) {
				for (IUploadListener listener : uploadListeners) {
					listener.onUploadFail(-1, ExceptionCode.defaultExceptionCode.getCode(), "本地文件不存在!");
				}
			}
			LogUtil.error(logTag, "本地文件不存在!");
		}else{
			ensureDao();
			// Looked up by url, directory, name and the upload type, so a download of the same
			// file is a separate record.
			FileTransfer transfer = transferDao.findTransferInfo(remoteUrl, localPath, localFileName, TransferType.upload.getValue());
			if(transfer == null){
				// The file name is used as display name for uploads.
				taskId = insertTransfer(remoteUrl, localPath, localFileName , localFileName , TransferType.upload.getValue());
				if(taskId == -1){
					LogUtil.error(logTag, "添加上传任务失败!");
					return taskId;
				}
				transfer = findTransferInfoById(taskId);
			}
			taskId = transfer.getId();
			// A finished upload is removed and uploaded again; when the task is not held,
			// removeUpload deletes the record at once, so the recursive call inserts a new one and
			// returns its id.
			if(transfer.getTransferStatus() == TransferStatus.success.getValue()){
				/**
				 * 上传完成的，先删除后上传
				 */
				removeUpload(taskId, null);
				taskId = upload(context, remoteUrl, localPath, localFileName, priority);
			}else{
				/**
				 * 判断文件是否已经传输完成
				 */
				if(transfer != null){
					// Same completion check as download(): a nonzero size fully sent is marked
					// success and reported without queueing.
					if(transfer.getTransferedSize() == transfer.getFileSize()){
						if(transfer.getFileSize() != 0){
							updateTransferStatus(taskId, TransferStatus.success.getValue());
							synchronized (uploadListeners) {
								for (IUploadListener listener : uploadListeners) {
									listener.onUploadSuccess(taskId);
								}
								/**
								 * 同名文件已上传完成，不再进行传输
								 */
								return taskId;
							}
						}
					}
				}
				/**
				 * 当前任务是否还在执行
				 */
				boolean isRunning = isUploading(taskId);
				// An id the upload scheduler already holds is not queued again.
				if(!isRunning){
					updateTransferStatus(taskId, TransferStatus.ready.getValue());
					UploadHttpResponseHandler responseHandler = new UploadHttpResponseHandler(transfer.getId(), uploadListeners);
					UploadRequestParams uploadRequestParams = new UploadRequestParams();
					uploadRequestParams.setBreakpointsTransfer(true);
					// The absolute path of the source file is what the request sends.
					uploadRequestParams.setFilePath(localfile.getAbsolutePath());
					uploadRequestParams.setResponseHandler( responseHandler );
					RequestHolder requestHolder = new RequestHolder();
					requestHolder.setUrl(remoteUrl);
					requestHolder.setUploadParams(uploadRequestParams);
					TransferTask task = new TransferTask();
					task.setContext(context);
					task.setHolder(requestHolder);
					task.setTransferId(taskId);
					task.setStatus(TransferStatus.ready.getValue());
					task.setType(TransferType.upload.getValue());
					// No priority is set on upload tasks, so the priority argument is used only
					// when the recursive call above passes it on.
					LimitedTransferScheduler.addTask(task);
				}
			}
		}
		
		return taskId;
	}
}
