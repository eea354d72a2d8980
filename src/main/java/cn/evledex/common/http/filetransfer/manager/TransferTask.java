/*
 * Holds the settings of one transfer (type, request holder, transfer id, status and priority) and
 * turns them into an HTTP request on start. start builds a new AsyncHttpRequest on each call and,
 * depending on type, sends a GET with the holder's download parameters or a POST with its upload
 * parameters. A type that matches neither sends nothing. cancel stops the request kept from the
 * latest start. The schedulers set the status and call start and cancel, so the holder must be set
 * before a download or upload task is started.
 */
package cn.evledex.common.http.filetransfer.manager;

import android.content.Context;

import cn.evledex.common.http.asynchttp.AsyncHttpRequest;
import cn.evledex.common.http.asynchttp.DownloadRequestParams;
import cn.evledex.common.http.asynchttp.UploadRequestParams;
import cn.evledex.common.http.filetransfer.vo.RequestHolder;
import cn.evledex.common.http.values.Priority;
import cn.evledex.common.http.values.TransferType;

/**
 * One transfer unit. Both schedulers find, check and remove tasks by its transfer id, the id of
 * its database record.
 */
public final class TransferTask {

	private Context context = null;

	/**
	 * Defaults to normal priority, so a task whose priority is never set goes through the limited,
	 * non-priority path in TransferScheduler.
	 */
	private int priority = Priority.normalPriority.getValue();

	private int type = 0;

	private int transferId = 0;
	
	private int status = 0;

	private RequestHolder holder = null;
	
	private AsyncHttpRequest request = null;

	private Context getContext() {

		return this.context;
	}

	private int getType() {

		return this.type;
	}

	private RequestHolder getHolder() {

		return this.holder;
	}

	public final void start() {

		// Each start replaces the stored request, so a later cancel reaches only the newest one.
		this.request = new AsyncHttpRequest();

		// The request priority is fixed at 2 for every request, whatever the task's own priority
		// field holds.
		request.setPriority(2);

		if (this.type == TransferType.download.getValue()) {

			DownloadRequestParams params = this.holder
					.getDownloadParams();

			request.get(this.holder.getUrl(), params);

		} else if (this.type == TransferType.upload.getValue()) {

			UploadRequestParams params = this.holder.getUploadParams();

			request.post(this.holder.getUrl(), params);
		}
	}

	public final void setType(int type) {

		this.type = type;
	}

	public final void setContext(Context context) {

		this.context = context;
	}
	
	public final void setHolder(RequestHolder holder){
		
		this.holder = holder;
	}

	public final void cancel() {

		// Before the first start the request is null, and cancel does nothing.
		if (this.request != null)

			request.stopRequest();
	}

	public final void setTransferId(int transferId) {
		
		this.transferId = transferId;
	}

	public final int getTransferId() {
		
		return transferId;
	}
	
	public final void setStatus(int status){
		
		this.status=status;
	}
	
	public final int getStatus(){
		
		return status;
	}

	public final void setPriority(int priority) {

		this.priority = priority;
	}

	public final int getPriority() {

		return this.priority;
	}
}
