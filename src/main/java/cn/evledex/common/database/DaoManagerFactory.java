/*
 * Keeps one DaoManager per database path string for the whole process and creates it on first
 * request. The method is synchronized, so callers asking for the same path at the same time share
 * one instance. Paths are compared as plain strings.
 */
package cn.evledex.common.database;

import cn.evledex.common.database.manager.DaoManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据库管理器工厂：每个数据库文件路径对应一个DaoManager
 */
public final class DaoManagerFactory {

	private static final Map<String, DaoManager> managers = new HashMap<String, DaoManager>();

	/**
	 * @param dbPath 数据库文件路径
	 * @return 该路径的DaoManager
	 */
	public static synchronized DaoManager getDaoManager(String dbPath) {
		DaoManager manager = managers.get(dbPath);
		if (manager == null) {
			manager = new DaoManager(dbPath);
			managers.put(dbPath, manager);
		}
		return manager;
	}
}
