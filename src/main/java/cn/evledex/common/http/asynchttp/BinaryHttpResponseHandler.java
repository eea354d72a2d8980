/*
 * Holds the shared plumbing for upload and download response handlers that are bound to one
 * transfer record. The constructor gets the manager from FileTransferFactory and reads the record
 * for transferId. The update helpers write changed copies of that record back through the manager.
 * Start, finish, pause and success events travel as Handler messages with their own what codes,
 * and handlerMessageCustom turns each one into an empty hook that subclasses override.
 */
package cn.evledex.common.http.asynchttp;

import android.os.Message;

import cn.evledex.common.http.filetransfer.FileTransferFactory;
import cn.evledex.common.http.filetransfer.db.model.FileTransfer;
import cn.evledex.common.http.filetransfer.interfaces.IFileTransferManager;

import java.util.Map;

public class BinaryHttpResponseHandler extends AsyncHttpResponseHandler{

    /**
     * Block size for the read and write loops in subclasses: 10*1024 = 10240 bytes.
     */
    protected static final int BUFFER_SIZE = 10*1024;

    /**
     * Stays -1 only until the constructor stores the caller's id; every lookup and update goes
     * through it.
     */
    protected int transferId = -1;

    /***默认按照httpEntity获取文件大小，若文件很大？ 100M以上？超出Integer上限？*/
    protected long fileSize = 0;

    /**
     * What codes that handlerMessageCustom matches to the four transfer hooks; any other code
     * reaching it is ignored.
     */
    protected static final int SUCCESS_TRANSFER_MESSAGE = 2147483643;
    protected static final int PAUSE_TRANSFER_MESSAGE = 2147483644;
    protected static final int FINISH_TRANSFER_MESSAGE = 2147483645;
    protected static final int START_TRANSFER_MESSAGE = 2147483646;
    /**
     * This is a snapshot taken once in the constructor, and subclasses read the file path and
     * resume offset from it. Status checks re-read the record through getFileTransferInfo instead.
     */
    protected FileTransfer mFileTransfer = null;
    protected IFileTransferManager fileTransferManager = null;

    public BinaryHttpResponseHandler(int transferId){
        this.transferId = transferId;
        // The manager must be set before the next line, because getFileTransferInfo looks the
        // record up through it.
        fileTransferManager = FileTransferFactory.getFileTransferManager();
        mFileTransfer = getFileTransferInfo();
    }

    public void addHttpHeader(Map<String,String> headers){

    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    protected FileTransfer getFileTransferInfo(){
        return fileTransferManager.findTransferInfoById(transferId);
    }
    /**
     * Re-reads the record, changes only the file size on a copy, and hands the new and old
     * entities to updateFileTransfer. It returns that call's count, or 0 when no record exists for
     * transferId.
     */
    protected int updateFileSize(long fileSize){
        int effectNum = 0;
        final FileTransfer filetransfer = getFileTransferInfo();
        if(filetransfer != null){
            FileTransfer newfiletransfer = filetransfer.copyEntity();
            newfiletransfer.setFileSize(fileSize);
            effectNum = fileTransferManager.updateFileTransfer(newfiletransfer,filetransfer);
        }
        return effectNum;
    }

    /**
     * Works the same way as updateFileSize but changes only the status value; it returns 0 when
     * the record is gone.
     */
    protected int updateTransferStatus(int transferStatus){
        int effectNum = 0;
        final FileTransfer filetransfer = getFileTransferInfo();
        if(filetransfer != null){
            FileTransfer newfiletransfer = filetransfer.copyEntity();
            newfiletransfer.setTransferStatus(transferStatus);
            effectNum = fileTransferManager.updateFileTransfer(newfiletransfer,filetransfer);

        }
        return effectNum;
    }

    /**
     * Unlike the two helpers above, this writes by id and does not first check that the record
     * exists.
     */
    protected int updateTransferedFileSize(long transferedFileSize){
        return fileTransferManager.updateTransferedFileSize(transferId,transferedFileSize);
    }


    @Override
    protected void handlerMessageCustom(Message msg) {
        switch (msg.what) {
            case START_TRANSFER_MESSAGE:
                onTransferStart();
                break;
            case FINISH_TRANSFER_MESSAGE:
                onTransferFinish();
                break;
            case PAUSE_TRANSFER_MESSAGE:
                onTransferPause();
                break;
            case SUCCESS_TRANSFER_MESSAGE:
                onTransferSuccess();
            default:
                break;
        }
    }

    protected void sendStartTransferMessage(){
        // Only queues the message; onTransferStart runs when handlerMessageCustom receives it.
        sendMessage(obtainMessage(START_TRANSFER_MESSAGE,null));
    }

    protected void sendFinishTransferMessage(){
        sendMessage(obtainMessage(FINISH_TRANSFER_MESSAGE,null));
    }

    /**
     * The four hooks do nothing here; subclasses give them their status and listener work.
     */
    protected void onTransferStart() {}

    protected void onTransferFinish() {}

    protected void onTransferSuccess() {}

    protected void onTransferPause() {}

}
