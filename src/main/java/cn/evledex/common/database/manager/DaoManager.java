/*
 * Lazily opens one SQLite file and caches one DAO per DAO class. The first time each DAO is
 * requested it is connected to the shared database and its create-table statement runs. Both steps
 * happen inside the synchronized getDataHelper, so concurrent first calls still produce a single
 * DAO and a single open database.
 */
package cn.evledex.common.database.manager;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 一个SQLite数据库文件的DAO管理器：首次使用时打开（或创建）数据库，每个DAO类只创建一个实例
 */
public final class DaoManager {

	private final String dbPath;

	private SQLiteDatabase database = null;

	private final Map<Class<?>, BaseDao<?, ?>> daos = new HashMap<Class<?>, BaseDao<?, ?>>();

	public DaoManager(String dbPath) {
		this.dbPath = dbPath;
	}

	/**
	 * 获取绑定到本数据库的DAO，首次获取时建表
	 * @param daoClass DAO类
	 * @param entityClass 实体类
	 * @return DAO实例
	 */
	public synchronized <T, D extends BaseDao<T, ?>> D getDataHelper(Class<D> daoClass, Class<T> entityClass) {
		BaseDao<?, ?> dao = daos.get(daoClass);
		if (dao == null) {
			if (database == null) {
				// Creates missing parent directories first so that SQLite can create the file at
				// dbPath.
				File parent = new File(dbPath).getParentFile();
				if (parent != null && !parent.exists()) {
					parent.mkdirs();
				}
				database = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
			}
			try {
				dao = daoClass.newInstance();
			} catch (Exception e) {
				throw new IllegalStateException("无法创建DAO: " + daoClass.getName(), e);
			}
			dao.database = database;
			// Runs once per DaoManager for each DAO class. Any new DaoManager opened on the same
			// existing file runs it again, so the statement must cope with a table that already
			// exists.
			database.execSQL(dao.getCreateTableSql());
			daos.put(daoClass, dao);
		}
		return daoClass.cast(dao);
	}
}
