/*
 * Downloads a response body into a local file for one transfer record and can resume from the
 * stored transferred size. addDownloadRange saves that size as rangeStart and asks for the rest
 * with a range header. sendResponseMessage then works out the whole-file length, presizes a new
 * file, seeks to the offset and copies the stream in 10 KiB blocks, saving progress and telling
 * listeners after each block. onTransferSuccess, onFailure and onTransferPause set the stored
 * status to success, fail or pause, or leave it as it is, and each ends in onTransferFinish, which
 * removes the task from TransferScheduler.
 */
package cn.evledex.common.http.asynchttp;

import cn.evledex.common.http.exception.AsyncHttpException;
import cn.evledex.common.http.exception.ErrorCode;
import cn.evledex.common.http.filetransfer.db.model.FileTransfer;
import cn.evledex.common.http.filetransfer.interfaces.IDownloadListener;
import cn.evledex.common.http.filetransfer.manager.TransferScheduler;
import cn.evledex.common.http.util.LogUtil;
import cn.evledex.common.http.values.TransferStatus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.SocketException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

public class DownloadHttpResponseHandler extends BinaryHttpResponseHandler{

    private static final String TAG = DownloadHttpResponseHandler.class.getSimpleName();

    /**
     * The number of bytes already on disk when the request was built. It is set only in
     * addDownloadRange, and 0 means the download starts from the beginning.
     */
    private long rangeStart = 0;
    /**
     * This list may be null. Every notification walks it from last to first while holding the
     * list's own lock.
     */
    private List<IDownloadListener> listeners = null;

    public DownloadHttpResponseHandler(int transferId,List<IDownloadListener> listeners) {
        super(transferId);
        this.listeners = listeners;
    }

    /**
     * Reads the resume offset from the constructor snapshot. For example, 4096 stored bytes give
     * "bytes=4096-", while 0 adds no header, so the server sends the whole body.
     */
    public void addDownloadRange(Map<String,String> headers){
        rangeStart = mFileTransfer.getTransferedSize();
        if(headers == null){
            headers = new HashMap<String, String>();
        }
        if(rangeStart != 0){
            headers.put("range","bytes="+rangeStart+"-");
        }
    }

    @Override
    protected void sendResponseMessage(HttpResponse response) {
        byte[] buffer = new byte[BUFFER_SIZE];
        InputStream instream = null;
        RandomAccessFile rf = null;
        HttpEntity entity = null;
        long contentLength = 0;
        int bufflen = 0;
        entity = response.getEntity();

        //默认按照httpEntity获取文件大小，若文件很大？ 100M以上？超出Integer上限？
        if(entity.isChunked()){
            // A chunked body carries no length, so the size stored through setFileSize is used.
            // Only a negative fileSize falls back to the entity, which reports a negative length
            // when it does not know the size.
            if(this.fileSize <0){
                contentLength = entity.getContentLength();
            }else{
                contentLength = fileSize;
            }
        }else{
            // A 206 body is the rest of the file after rangeStart.
            contentLength = entity.getContentLength() + (response.getStatusLine().getStatusCode()==206 ? rangeStart : 0);
        }

        // A zero or negative length fails before anything touches the disk.
        if(contentLength <= 0){
            sendFailureMessage(ErrorCode.invalidDownloadLength.getCode(), new AsyncHttpException("下载文件长度无效"));
            return;
        }

        // Stores the whole-file length on the record. For example, a 206 carrying 6000 bytes after
        // rangeStart 4096 stores 10096. onTransferSuccess later compares the transferred size
        // against this value.
        updateFileSize(contentLength);

        // The path comes from the constructor snapshot; missing parent folders are created first.
        File file = new File(mFileTransfer.getLocalFileDir(), mFileTransfer.getFileName());
        if(!file.getParentFile().exists()){
            file.getParentFile().mkdirs();
        }
        try {
            // Only a new file is presized to contentLength. An existing partial file keeps its
            // length, so the bytes before rangeStart stay in place.
            boolean isNewFile  = !file.exists();
            rf = new RandomAccessFile(file,"rw");
            if(isNewFile){
                rf.setLength(contentLength);
            }
        }catch (FileNotFoundException e){
            sendFailureMessage(ErrorCode.defaultExceptionCode.getCode(), new AsyncHttpException("文件不存在!"));
            return;
        }catch (IOException e){
            if(rf!=null){
                try {
                    rf.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            sendFailureMessage(ErrorCode.defaultExceptionCode.getCode(), new AsyncHttpException("IO异常!"));
            return;
        }
        // end is the absolute end offset, equal to contentLength. start moves to rangeStart only
        // when the server answered 206 and an offset was asked for, so a 200 rewrites the file
        // from offset 0.
        long start = 0l;
        long end = start+contentLength;
        //支持断点下载
        if (response.getStatusLine().getStatusCode()==206 && rangeStart>0) {
            LogUtil.warn(TAG,"支持断点下载!");
            start = rangeStart;
        }
        try {
            instream = entity.getContent();
            LogUtil.debug(TAG,"从"+start+"位置开始下载");
            rf.seek(start);
            // start tracks the absolute file offset and is saved after each write, so a later
            // addDownloadRange resumes after the last written block. For example, 4096 plus a full
            // 10240-byte read gives 14336. The loop checks start!=end before each read, so one
            // read can carry start past end.
            while(start!=end &&(bufflen = instream.read(buffer)) != -1){
                start +=bufflen;
                rf.write(buffer,0,bufflen);
                updateTransferedFileSize(start);
                LogUtil.debug(TAG,"下载进度:"+start+ "/"+contentLength);

                if(listeners!=null){
                    synchronized (listeners){
                        for(int i=listeners.size()-1;i>=0;i--){
                            listeners.get(i).onDownloading(transferId, start, contentLength);
                        }
                    }
                }
            }

            // An exact match counts as success; overshooting the expected total, or a stream that
            // ends before it, is reported as a failure.
            if(start == end){
                onTransferSuccess();
            }else if(start > end){
                sendFailureMessage(ErrorCode.defaultExceptionCode.getCode(), new AsyncHttpException("本地文件长度超过总长度!"));
            }else{
                sendFailureMessage(ErrorCode.downloadException.getCode(), new AsyncHttpException("下载数据不完整!"));
            }

        }catch (IllegalStateException e){
            sendFailureMessage(ErrorCode.downloadException.getCode(), e);
            e.printStackTrace();
        }catch (SocketException e){
            sendFailureMessage(ErrorCode.httpSocketException.getCode(), e);
        }catch (IOException e){
            sendFailureMessage(ErrorCode.downloadException.getCode(), e);
            e.printStackTrace();
        }finally {
            // Runs on every path that got past opening the file, success included, and closes both
            // the file and the response stream.
            try {
                if(rf!=null){
                    rf.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if(instream!=null){
                try {
                    instream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onFailure(int errorCode, String errorMsg,Throwable error) {
        LogUtil.error(TAG,"下载失败["+transferId+"]!!!!!");
        FileTransfer filetransfer = getFileTransferInfo();
        if(filetransfer!=null&&filetransfer.getTransferStatus()==TransferStatus.success.getValue()){//下载成功
            //doNothing
        }else if(filetransfer==null||filetransfer.getTransferStatus()==TransferStatus.cancel.getValue()||filetransfer.getTransferStatus()==TransferStatus.pause.getValue()){//用户主动暂停
            if(listeners!=null){
                synchronized (listeners){
                    for(int i=listeners.size()-1;i>=0;i--){
                        listeners.get(i).onDownloadPause(transferId);
                    }
                }
            }
        }else{
            updateTransferStatus(TransferStatus.fail.getValue());
            if(listeners!=null){
                synchronized (listeners){
                    for(int i=listeners.size()-1;i>=0;i--){
                        listeners.get(i).onDownloadFail(transferId, errorCode, errorMsg);
                    }
                }
            }
        }
        onTransferFinish();
    }

    @Override
    protected void onTransferStart() {
        // The status is written before listeners hear of the start, so a listener that reads the
        // record sees working.
        updateTransferStatus(TransferStatus.working.getValue());
        if(listeners!=null){
            synchronized (listeners){
                for(int i=listeners.size()-1;i>=0;i--){
                    listeners.get(i).onStartDownload(transferId);
                }
            }
        }
    }

    @Override
    protected void onTransferFinish(){
        TransferScheduler.removeTask(transferId);
    }

    @Override
    protected void onTransferSuccess() {
        LogUtil.error(TAG,"下载成功["+transferId+"]!!!!!");
        // Sets the status first, then raises the stored transferred size to the file size if the
        // two differ, so the record reads as complete. After that the scheduler task is removed,
        // and listeners hear last.
        updateTransferStatus(TransferStatus.success.getValue());
        FileTransfer filetransfer = getFileTransferInfo();
        if(filetransfer!=null){
            if(filetransfer.getFileSize()!=filetransfer.getTransferedSize()){
                updateTransferedFileSize(filetransfer.getFileSize());
            }
        }
        onTransferFinish();
        if(listeners!=null){
            synchronized (listeners){
                for(int i=listeners.size()-1;i>=0;i--){
                    listeners.get(i).onDownloadSuccess(transferId);
                }
            }
        }

    }

    @Override
    protected void onTransferPause() {
        LogUtil.error(TAG,"停止下载["+transferId+"]!!!!!");
        // A transfer already marked success is never turned back into a pause. A missing record
        // skips the listeners, but the task is still removed.
        FileTransfer filetransfer = getFileTransferInfo();
        if(filetransfer==null||filetransfer.getTransferStatus()==TransferStatus.success.getValue()){//下载成功
            //doNothing
        }else{
            updateTransferStatus(TransferStatus.pause.getValue());
            if(listeners!=null){
                synchronized (listeners){
                    for(int i=listeners.size()-1;i>=0;i--){
                        listeners.get(i).onDownloadPause(transferId);
                    }
                }
            }

        }
        onTransferFinish();
    }


    /***文件不存在服务器上，直接删除操作*/
    public void onFileNotExist(){
        // A file that is missing on the server counts as finished: onTransferSuccess runs first so
        // listeners get success, and then the record is removed through the manager.
        LogUtil.debug(TAG,"删除服务器不存在的文件!");
        onTransferSuccess();
        fileTransferManager.removeDownload(transferId, null);
    }


}
