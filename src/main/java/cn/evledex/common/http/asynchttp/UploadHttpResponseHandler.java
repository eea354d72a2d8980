/*
 * Sends a slice of a local file as an upload body and tracks the result on one transfer record.
 * writeTo copies bytes from a RandomAccessFile into the output stream in 10 KiB blocks, saving
 * progress and telling listeners after each block, and it reports read and write errors through
 * onFailure. onSuccess treats only status 200 as success. onFailure and onTransferPause handle the
 * stored status the same way downloads do. onTransferSuccess, onFailure and onTransferPause each
 * end by removing the task from LimitedTransferScheduler.
 */
package cn.evledex.common.http.asynchttp;

import cn.evledex.common.http.exception.AsyncHttpException;
import cn.evledex.common.http.exception.ErrorCode;
import cn.evledex.common.http.filetransfer.db.model.FileTransfer;
import cn.evledex.common.http.filetransfer.interfaces.IUploadListener;
import cn.evledex.common.http.filetransfer.manager.LimitedTransferScheduler;
import cn.evledex.common.http.util.LogUtil;
import cn.evledex.common.http.values.TransferStatus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.List;

import org.apache.http.Header;

public class UploadHttpResponseHandler extends BinaryHttpResponseHandler {

    private static final String TAG = UploadHttpResponseHandler.class.getSimpleName();

    /**
     * This list may be null. Notifications walk it from last to first while holding the list's own
     * lock.
     */
    private List<IUploadListener> listeners = null;

    public UploadHttpResponseHandler(int transferId,List<IUploadListener> listeners){
        super(transferId);
        this.listeners = listeners;
    }

    @Override
    public void onSuccess(int httpStatusCode, Header[] headers, String content) {
        if (httpStatusCode == 200) {
            onTransferSuccess();
        } else {
            onFailure(ErrorCode.defaultExceptionCode.getCode(), new AsyncHttpException("http请求失败!"));
        }
    }

    @Override
    public void onFailure(int errorCode, String errorMsg,Throwable error) {
        LogUtil.error(TAG,"上传失败["+transferId+"]!!!!!");
        FileTransfer filetransfer = getFileTransferInfo();
        if(filetransfer!=null&&filetransfer.getTransferStatus()==TransferStatus.success.getValue()){//上传成功
            //doNothing
        }else if(filetransfer==null||filetransfer.getTransferStatus()==TransferStatus.cancel.getValue()||filetransfer.getTransferStatus()==TransferStatus.pause.getValue()){//用户主动暂停
            if(listeners!=null){
                synchronized (listeners){
                    for(int i=listeners.size()-1;i>=0;i--){
                        listeners.get(i).onUploadPause(transferId);
                    }
                }
            }
        }else{
            updateTransferStatus(TransferStatus.fail.getValue());
            if(listeners!=null){
                synchronized (listeners){
                    for(int i=listeners.size()-1;i>=0;i--){
                        listeners.get(i).onUploadFail(transferId, errorCode, errorMsg);
                    }
                }
            }
        }

        onTransferFinish();
    }

    @Override
    protected void onTransferStart() {
        updateTransferStatus(TransferStatus.working.getValue());
        if(listeners!=null){
            synchronized (listeners){
                for(int i=listeners.size()-1;i>=0;i--){
                    listeners.get(i).onStartUpload(transferId);
                }
            }
        }
    }

    @Override
    protected void onTransferFinish(){
        LimitedTransferScheduler.removeTask(transferId);
    }

    @Override
    protected void onTransferSuccess() {
        LogUtil.error(TAG,"上传成功["+transferId+"]!!!!!");
        // Writes fileSize as the transferred size, replacing the 99.9% mark that writeTo left.
        // fileSize holds whatever setFileSize stored, and it is 0 if that was never called.
        updateTransferStatus(TransferStatus.success.getValue());
        updateTransferedFileSize(fileSize);

        onTransferFinish();
        if(listeners!=null){
            synchronized (listeners){
                for(int i=listeners.size()-1;i>=0;i--){
                    listeners.get(i).onUploadSuccess(transferId);
                }
            }

        }
    }

    @Override
    protected void onTransferPause() {
        LogUtil.error(TAG,"停止上传["+transferId+"]!!!!!");
        FileTransfer filetransfer = getFileTransferInfo();
        // An upload already marked success is never set to pause. A missing record only removes
        // the task.
        if(filetransfer==null||filetransfer.getTransferStatus()==TransferStatus.success.getValue()){//上传成功
            //doNothing
        }else{
            updateTransferStatus(TransferStatus.pause.getValue());
            if(listeners!=null){
                synchronized (listeners){
                    for(int i=listeners.size()-1;i>=0;i--){
                        listeners.get(i).onUploadPause(transferId);
                    }
                }
            }

        }
        onTransferFinish();
    }

    /***
     * 从文件的offset位置起读取readSize字节写入输出流
     **/
    public void writeTo(OutputStream outstream,File file,long offset,long readSize) {
        // Reads from the file's current bytes starting at offset. It never calls onTransferSuccess
        // itself; success arrives later through onSuccess.
        byte[] buffer = new byte[BUFFER_SIZE];
        long readedLen = 0;

        RandomAccessFile rf = null;
        try {
            rf = new RandomAccessFile(file,"r");
            rf.seek(offset);
        }catch (FileNotFoundException e) {
            onFailure(ErrorCode.defaultExceptionCode.getCode(), e);
            return;
        }catch (IOException e) {
            onFailure(ErrorCode.defaultExceptionCode.getCode(), e);
            try {
                rf.close();
            } catch (IOException e1) {
            }
            return;
        }

        int len;
        long start = 0;
        // The stored transferred size before this call. Progress is saved only once it passes this
        // value, so resending bytes that were already counted never moves the stored size
        // backwards.
        FileTransfer filetransfer = getFileTransferInfo();
        if (filetransfer != null) {
            start = filetransfer.getTransferedSize();
        }
        LogUtil.debug(TAG, "从" + offset + "位置开始上传...");
        /***
         * 读取本地文件总大小
         */
        long fileLength=file.length();
        // len is the smaller of the bytes left and the buffer size. For example, readSize 25000
        // gives blocks of 10240, 10240 and 4520.
        while (readedLen < readSize) {
            if (readSize - readedLen > buffer.length) {
                len = buffer.length;
            } else {
                len = (int) (readSize - readedLen);
            }
            int readLen = 0;
            try {
                readLen = rf.read(buffer);
            }catch (IOException e) {
                onFailure(ErrorCode.defaultExceptionCode.getCode(), e);
                try {
                    rf.close();
                } catch (IOException e1) {
                }
                return;
            }
            // When fewer bytes come back than were asked for, only those bytes are written. At end
            // of file readLen is -1, which fails the upload below.
            if(readLen<len){
                LogUtil.error(TAG,"块大小错误!");
                len = readLen;
            }
            try {
                // End of file before readSize bytes (the file shrank) fails the upload.
                if(len < 0){
                    throw new IOException("文件长度不足!");
                }
                outstream.write(buffer, 0, len);
            } catch (IOException e) {
                onFailure(ErrorCode.defaultExceptionCode.getCode(), e);
                try {
                    rf.close();
                } catch (IOException e1) {
                }
                return;
            }
            // readedLen counts bytes within the slice, so offset + readedLen is the absolute file
            // position.
            readedLen += len;
            LogUtil.debug(TAG, "已上传大小【已传大小:"+(offset + readedLen)+"==块大小:"+readSize+"==总大小"+fileLength+"】");
            //写到文件末尾时只记录99.9%,上传成功回调后再置为完整大小
            if(offset+readedLen ==file.length()){
                // For a 10000-byte file this stores 9999. The cast truncates, so a 500-byte file
                // stores 499.
                updateTransferedFileSize((long)(fileLength*0.999));
            }else if(offset + readedLen> start){
                updateTransferedFileSize(offset + readedLen);
            }

            // Listeners get the absolute position and the whole file length, not the slice size.
            if(listeners!=null){
                synchronized (listeners){
                    for(int i=listeners.size()-1;i>=0;i--){
                        listeners.get(i).onUploading(transferId, offset+readedLen, fileLength);
                    }
                }
            }

            // Flush errors are ignored here; a broken stream shows up as a failed write on the
            // next block.
            try {
                /***直接将数据推向服务端*/
                outstream.flush();
            } catch (IOException e) {
            }
        }
        LogUtil.debug(TAG,"已上传大小readedLen:" + readedLen);
        try {
            // This close runs only when the loop finishes; each error path above closes the file
            // itself before returning.
            rf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
