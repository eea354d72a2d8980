package cn.evledex.common.http.filetransfer.db.model;

import cn.evledex.common.database.annotations.DbFields;
import com.weltevio.fundqa.service.base.BaseEntity;
import cn.evledex.common.http.values.TransferStatus;
import cn.evledex.common.http.values.TransferType;

/**
 * 传输实体.
 *
 */
public class FileTransfer extends BaseEntity<FileTransfer> {
	/**
	 * 序列化serialVersionUID.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 记录唯一ID,主键.
	 */
	@DbFields(autoIncrement = "true")
	private int id = 0;
	/**
	 * 下载地址.
	 */
	private String url = null;
	/**
	 * 本地路径.
	 */
	@DbFields(columnName = "local_file_dir")
	private String localFileDir = null;
	/**
	 * 文件名.
	 */
	@DbFields(columnName = "file_name")
	private String fileName = null;
	/**
	 * 传输显示的文件名.
	 */
	@DbFields(columnName = "file_display_name")
	private String displayName = null;
	/**
	 * 传输类型，有上传、下载.
	 */
	@DbFields(columnName = "transfer_type")
	private int transferType = TransferType.download.getValue();
	/**
	 * 传输状态、比如准备，开始，暂停，错误.
	 */
	@DbFields(columnName = "transfer_status")
	private int transferStatus = TransferStatus.ready.getValue();
	/**
	 * 文件大小.
	 */
	@DbFields(columnName = "file_size")
	private long fileSize = 0;
	/**
	 * 已传输大小.
	 */
	@DbFields(columnName = "transfered_size")
	private long transferedSize = 0;
	/**
	 * 创建时间.
	 */
	@DbFields(columnName = "create_time")
	private long createTime = 0;
	/**
	 * 修改时间.
	 */
	@DbFields(columnName = "modify_time")
	private long modifyTime = 0;

	/**
	 * Stored in create_time. findUnFinishTransfer orders unfinished transfers by this column.
	 */
	public long getCreateTime() {

		return createTime;
	}

	/**
	 * 文件显示名称.
	 * @return
	 */
	public String getDisplayName() {
		return displayName;
	}

	/**
	 * 文件名.
	 * @return
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * 文件大小.
	 * @return
	 */
	public long getFileSize() {
		return fileSize;
	}

	/**
	 * 记录唯一ID,主键.
	 * @return
	 */
	public int getId() {
		// Stays 0 on a new object, because the column is autoincrement and the database assigns
		// the value.
		return id;
	}

	/**
	 * 本地路径.
	 * @return
	 */
	public String getLocalFileDir() {
		return localFileDir;
	}

	/**
	 * 记录修改时间.
	 * @return
	 */
	public long getModifyTime() {
		return modifyTime;
	}

	/** 传输状态. @return */
	public int getTransferStatus() {
		// Defaults to TransferStatus.ready. Any value other than success makes the record appear
		// in findUnFinishTransfer.
		return transferStatus;
	}

	/**
	 * 传输类别.
	 * @return
	 */
	public int getTransferType() {
		// Defaults to TransferType.download. The DAO filters unfinished transfers by this value.
		return transferType;
	}

	/**
	 * 已传输文件大小.
	 * @return
	 */
	public long getTransferedSize() {
		// Stored in transfered_size. updateTransferedFileSize can change this column alone.
		return transferedSize;
	}

	/**
	 * 下载地址.
	 * @return
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * 创建时间.
	 * @param createTime 创建时间
	 */
	public void setCreateTime(final long createTime) {
		this.createTime = createTime;
	}

	/**
	 * 文件显示名称.
	 * @param displayName 显示名称
	 */
	public void setDisplayName(final String displayName) {
		this.displayName = displayName;
	}

	/**
	 * 文件名.
	 * @param fileName 文件名
	 */
	public void setFileName(final String fileName) {
		// file_name together with local_file_dir is unique in the table. Saving a changed pair
		// that matches another record replaces that record.
		this.fileName = fileName;
	}

	/**
	 * 文件大小.
	 * @param fileSize 大小
	 */
	public void setFileSize(final long fileSize) {
		this.fileSize = fileSize;
	}

	/**
	 * 记录唯一ID,主键.
	 * @param id ID
	 */
	public void setId(final int id) {
		this.id = id;
	}

	/**
	 *  本地路径.
	 * @param localFileDir 本地路径
	 */
	public void setLocalFileDir(final String localFileDir) {
		this.localFileDir = localFileDir;
	}

	/**
	 * 记录修改时间.
	 * @param modifyTime 修改时间
	 */
	public void setModifyTime(final long modifyTime) {
		this.modifyTime = modifyTime;
	}

	/**
	 * 传输状态.
	 * @param transferStatus 传输状态
	 */
	public void setTransferStatus(final int transferStatus) {
		// No check is made that the value is one of the TransferStatus values.
		this.transferStatus = transferStatus;
	}

	/**
	 * 传输类别.
	 * @param transferType 传输类别
	 */
	public void setTransferType(final int transferType) {
		this.transferType = transferType;
	}

	/**
	 * 已传输大小.
	 * @param transferedSize 已传输大小
	 */
	public void setTransferedSize(final long transferedSize) {
		this.transferedSize = transferedSize;
	}

	/**
	 * 下载地址.
	 * @param url 下载地址
	 */
	public void setUrl(final String url) {
		this.url = url;
	}
}
