/*
 * Binds the shared transfer-table queries to FileTransfer rows and supplies the table's create
 * statement.
 */
package cn.evledex.common.http.filetransfer.db.dao;

import cn.evledex.common.http.filetransfer.db.model.FileTransfer;

/**
 *文件传输记录数据访问类.
 *
 */
public class FileTransferDao extends AbsBaseFileTransferDao<FileTransfer> {
	
	/**
	 * The unique pair (file_name, local_file_dir) with replace means that a new row for the same
	 * file and folder deletes the old row, and the new row gets a fresh id.
	 */
	private static final String createTableSql = "create table if not exists "
		+ TABLE_NAME
		+ "(id integer primary key autoincrement,"
		+ "transfer_type integer not null,"
		+ "transfer_status integer,"
		+ "local_file_dir text,"
		+ "file_name text,"
		+ "file_display_name text,"
		+ "file_size integer,"
		+ "transfered_size integer,"
		+ "url text,"
		+ "modify_time integer,"
		+ "create_time integer, unique (file_name,local_file_dir) ON CONFLICT  replace)";

	@Override
	protected String getCreateTableSql() {

		return createTableSql;
	}

	@Override
	public Class<FileTransfer> getEntityClass() {

		return FileTransfer.class;
	}

}
