/*
 * Reads and updates rows of the t_file_transfer table through the query, update and database
 * members inherited from BaseDao. Lookups build SQL with bound parameters and map rows to the
 * class a subclass returns from getEntityClass. Each lookup returns the first row, or null when
 * nothing matches. Updates select the row by its integer id and return what update gives back.
 * Status and size updates each write one column from a name-to-string map, so the rest of the row
 * is left as it is.
 */
package cn.evledex.common.http.filetransfer.db.dao;

import cn.evledex.common.database.manager.BaseDao;
import cn.evledex.common.http.filetransfer.db.model.FileTransfer;
import cn.evledex.common.http.values.TransferStatus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbsBaseFileTransferDao<T extends FileTransfer> extends BaseDao<T, Long> {
	/** 表名 */
	protected static final String TABLE_NAME = "t_file_transfer";
	/**
	* 根据数据ID删除表数据
	* 
	* @param id
	* @return
	*/
	public int deleteFileTransferRecord(final int id) {
		return database.delete(getTableName(), " id=?", new String[] {
			String.valueOf(id)
		});
	}

	/**
	 * 通过fileId查找该FileTansferRecord是否存在
	 * @param fileId 文件id
	 * @return
	 */
	public T findLastestTransferInfoByFileId(final String fileId) {
		// No order by is given, so the loop below keeps whichever row the query returns first and
		// skips the later ones.
		final String sql = "select * from " + TABLE_NAME + " where file_id=?";
		final List<T> transferList = query(sql,
			new String[]{ fileId }, getEntityClass());
		T transferInfo = null;
		if (transferList != null && transferList.size() > 0) {
			for (T t : transferList) {
				if (transferInfo == null) {
					transferInfo = t;
				}
			}
			return transferInfo;
		}
		return null;
	}

	/**
	 * 获得传送记录.
	 * @param url 地址
	 * @param localFileDir 本地文件夹
	 * @param fileName 文件
	 * @param transferType 传送类型
	 * @return
	 */
	public T findTransferInfo(final String url, final String localFileDir, final String fileName, final int transferType) {
		// All four columns must match, and transferType is bound as its decimal string.
		final String sql = "select * from " + TABLE_NAME + " where url=? and local_file_dir=? and file_name=? and transfer_type=?";
		List<T> transferList = query(sql, new String[]{ url, localFileDir, fileName, String.valueOf(transferType) }, getEntityClass());
		if (transferList != null && transferList.size() > 0) {
			return transferList.get(0);
		}
		return null;
	}

	/**
	 * 获取某主键的传送记录.
	 * @param id 流水号
	 * @return
	 */
	public T findTransferInfoById(final int id) {
		final String sql = "select * from " + TABLE_NAME + " where id=?";
		List<T> transferList = query(sql, new String[] { String.valueOf(id) }, getEntityClass());
	
		if (transferList != null && transferList.size() > 0) {
			return transferList.get(0);
		}
		return null;
	}

	/**
	 * 获取未完成的传送记录.
	 * @param transferType
	 * @return
	 */
	public List<T> findUnFinishTransfer(final int transferType) {
		// Returns every row of the given type whose status is anything but success, ordered by
		// create_time from oldest; an empty or null result comes straight from query.
		final String sql = "select * from " + TABLE_NAME + " where transfer_type=? and transfer_status !=? order by create_time";
		return query(sql, new String[]{String.valueOf(transferType),
							String.valueOf(TransferStatus.success.getValue())}, getEntityClass());
	}

	/**
	 * 获得上传/下载信息.
	 * @param localDir 路径
	 * @param remoteDir 中心盘列表路径
	 * @param fileName 文件名
	 * @return
	 */
	public T findUploadInfo(final String localDir, final String remoteDir, final String fileName) {
		String sql = null;
		// A null remoteDir needs its own query with "is null", because an = comparison never
		// matches a NULL column in SQL.
		if (null == remoteDir) {
			sql = "select * from " + TABLE_NAME
				+ " where local_file_dir=?"
				+ " and remote_path is null and file_name=?";
			List<T> transferList = query(sql, new String[]{ localDir, fileName }, getEntityClass());
			if (transferList != null && transferList.size() > 0) {
				return transferList.get(0);
			}
			return null;
		}
	
		sql = "select * from " + TABLE_NAME
			+ " where local_file_dir=? and remote_path=? and file_name=?";
		List<T> transferList = query(sql, new String[]{ localDir, remoteDir, fileName }, getEntityClass());
		if (transferList != null && transferList.size() > 0) {
			return transferList.get(0);
		}
		
		return null;
	}

	/**
	 * Subclasses give the row class that every query here maps its results into.
	 */
	public abstract Class<T> getEntityClass();

	@Override
	protected String getTableName() {
		return TABLE_NAME;
	}

	/**
	 * 更新file_Transfer记录.
	 * @param id 流水号
	 * @param fileTransfer 需要更新的数据
	 * @return
	 */
	public int updateTransferInfo(final int id, final T fileTransfer) {
		// The row is chosen by the id argument, not by the id held inside fileTransfer.
		return update(fileTransfer, " id=?", new String[] { String.valueOf(id) });
	}

	/**
	 * 更新传送状态.
	 * @param id 流水号
	 * @param transferStatus 传送状态
	 * @return
	 */
	public int updateTransferStatus(final int id, int transferStatus) {
		Map<String, String> hashMap = new HashMap<String, String>();
		// Values go in as strings, so status 2 becomes "2", as the map-based update expects.
		hashMap.put("transfer_status", String.valueOf(transferStatus));
	
		return update(hashMap, " id=?",
			new String[] { String.valueOf(id) });
	}

	/**
	 * 更新传送文件大小.
	 * @param id 流水号
	 * @param transferedFileSize 已传送大小
	 * @return
	 */
	public int updateTransferedFileSize(final int id, long transferedFileSize) {
		Map<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("transfered_size", String.valueOf(transferedFileSize));
	
		return update(hashMap, " id=?",
			new String[] { String.valueOf(id) });
	}
}
