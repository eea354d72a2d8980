/*
 * Keeps two JSON configuration documents cached in static fields: system settings holding saved
 * login details, and user settings holding a database version and an area update time. Each getter
 * first loads its cache lazily, parsing the file with Gson, or building a default object with
 * empty nested parts when the file is missing or parses to null. Each setter changes the cached
 * object and then rewrites that whole file, creating its directory if needed. The cache fields are
 * public, so outside code can also read or replace them directly.
 */
package com.weltevio.fundqa.logic.utils;

import com.weltevio.fundqa.logic.common.BaseConfig;
import com.weltevio.fundqa.service.utils.FileUtil;
import com.google.gson.Gson;

import java.io.File;

public class ConfigUtil {

	/**
	 * File names inside BaseConfig.SYS_CONFIG_DIR and BaseConfig.USER_CONFIG_DIR respectively.
	 */
	private final static String SYS_CONFIG_FILE_NAME = "sys_config";
	private final static String USER_CONFIG_FILE_NAME = "user_config";
	/**
	 * Lock shared by both write methods, so only one file save runs at a time; reads and cache
	 * changes do not take it.
	 */
	private static byte syn[] = new byte[1];
	/**
	 * Null until checkSystemConfig first fills it; after that the file is not read again.
	 */
	public static SystemConfigInfo systemConfigInfo = null;
	public static UserConfigInfo userConfigInfo = null;

	/**
	 * 验证系统配置文件
	 */
	private static void checkSystemConfig() {
		// Loads at most once: once the cache is non-null, later edits to the file on disk are not
		// picked up.
		if (systemConfigInfo == null) {
			readSystemConfig();
			if (systemConfigInfo == null) {
				// The nested classes are non-static, so each needs an enclosing ConfigUtil
				// instance. LoginInfo is filled in so getUserName and getPassword can call
				// getLoginInfo() on a fresh default.
				systemConfigInfo = new ConfigUtil().new SystemConfigInfo();
				systemConfigInfo.setLoginInfo(new ConfigUtil().new LoginInfo());
				systemConfigInfo.setSystemInfo(new ConfigUtil().new SystemInfo());
			}
		}
	}

	/**
	 * 验证用户配置文件
	 */
	private static void checkUserConfig() {
		if (userConfigInfo == null) {
			readUserConfig();
			if (userConfigInfo == null) {
				// Same fallback for user settings; latestDbVersion starts at -1 and
				// lastAreaUpdateTime at null here.
				userConfigInfo = new ConfigUtil().new UserConfigInfo();
				userConfigInfo.setUserSetInfo(new ConfigUtil().new UserSetInfo());
			}
		}
	}

	/**
	 * 读取系统配置文件
	 */
	private static void readSystemConfig() {
		File file = new File(BaseConfig.SYS_CONFIG_DIR, SYS_CONFIG_FILE_NAME);
		// A missing file leaves the cache null, so checkSystemConfig builds the default.
		if (!file.exists()) {
			systemConfigInfo = null;
		} else {
			String configString = FileUtil.readFileFromSDCard(BaseConfig.SYS_CONFIG_DIR, SYS_CONFIG_FILE_NAME);
			Gson gson = new Gson();
			// If Gson yields null, for example for empty text, the caller's default still applies.
			systemConfigInfo = gson.fromJson(configString, SystemConfigInfo.class);
		}
	}

	/**
	 * 读取用户配置文件
	 */
	private static void readUserConfig() {
		File file = new File(BaseConfig.USER_CONFIG_DIR, USER_CONFIG_FILE_NAME);
		if (!file.exists()) {
			userConfigInfo = null;
		} else {
			String configString = FileUtil.readFileFromSDCard(BaseConfig.USER_CONFIG_DIR, USER_CONFIG_FILE_NAME);
			Gson gson = new Gson();
			userConfigInfo = gson.fromJson(configString, UserConfigInfo.class);
		}
	}

	/**
	 * 写系统配置文件
	 */
	private static void writeSystemConfig() {
		File systemRoot = new File(BaseConfig.SYS_CONFIG_DIR);
		if (!systemRoot.exists()) {
			// The directory is made first so the save below has a parent to write into.
			systemRoot.mkdirs();
		}
		// Guarantees a non-null object to serialize even if no read happened yet.
		checkSystemConfig();
		Gson gson = new Gson();
		String configString = gson.toJson(systemConfigInfo);
		synchronized (syn) {
			try {
				// Save failures are swallowed, so the cached value stays changed even when the
				// file is not.
				FileUtil.saveFileToSDCard(BaseConfig.SYS_CONFIG_DIR, SYS_CONFIG_FILE_NAME, configString);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 写用户配置文件
	 */
	private static void writeUserConfig() {
		File userConfigRoot = new File(BaseConfig.USER_CONFIG_DIR);
		if (!userConfigRoot.exists()) {
			// Same order as writeSystemConfig: directory, then cache check, then a locked save.
			userConfigRoot.mkdirs();
		}
		checkUserConfig();
		Gson gson = new Gson();
		String configString = gson.toJson(userConfigInfo);
		synchronized (syn) {
			try {
				FileUtil.saveFileToSDCard(BaseConfig.USER_CONFIG_DIR, USER_CONFIG_FILE_NAME, configString);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 获取用户信息
	 * 
	 * @return UserConfigInfo
	 */
	public static UserConfigInfo getUserConfigInfo() {
		// Returns the live cached object, not a copy; changes made through it reach the file only
		// when a later setter calls writeUserConfig.
		checkUserConfig();
		return userConfigInfo;
	}

	/***
	 * 获取保存的帐号名
	 * 
	 * @return String 账号名
	 */
	public static String getUserName() {
		checkSystemConfig();
		// Null on a default object, until setUserName stores a value.
		return systemConfigInfo.getLoginInfo().getUsername();
	}

	/***
	 * 保存登录账号
	 * 
	 * @param username 账号名
	 */
	public static void setUserName(final String username) {
		checkSystemConfig();
		systemConfigInfo.getLoginInfo().setUsername(username);
		// The cache is changed before the write, so later getters see the new name even if saving
		// fails.
		writeSystemConfig();
	}

	/***
	 * 获取保存的密码
	 * 
	 * @return String ,保存的用户密码
	 */
	public static String getPassword() {
		checkSystemConfig();
		return systemConfigInfo.getLoginInfo().getPassword();
	}

	/***
	 * 保存登录密码
	 * 
	 * @param password 保存的登录密码
	 */
	public static void setPassword(final String password) {
		checkSystemConfig();
		systemConfigInfo.getLoginInfo().setPassword(password);
		writeSystemConfig();
	}

	/***
	 * 获取数据库版本号
	 * 
	 * @return int,当前数据库版本号
	 */
	public static int getLatestVersionNo() {
		checkUserConfig();
		// A freshly built default reports -1 here.
		return userConfigInfo.getLatestDbVersion();
	}

	/***
	 * 设置数据库版本号
	 * 
	 * @param latestVersionNo 数据库版本号
	 */
	public static void setLatestVersionNo(final int latestVersionNo) {
		checkUserConfig();
		userConfigInfo.setLatestDbVersion(latestVersionNo);
		writeUserConfig();
	}

	/**
	 * 最后更新时间
	 */
	public static String getLastAreaUpdateTime() {
		checkUserConfig();
		// Null on a default object, until setLastAreaUpdateTime stores a value.
		return userConfigInfo.getLastAreaUpdateTime();
	}

	/**
	 * 设置最后更新时间
	 */
	public static void setLastAreaUpdateTime(final String value) {
		checkUserConfig();
		userConfigInfo.setLastAreaUpdateTime(value);
		writeUserConfig();
	}

	// 系统配置文件
	public class SystemConfigInfo {
		/**
		 * Field names serve as the JSON keys in the saved file; renaming one makes existing files
		 * lose that value when read.
		 */
		private LoginInfo loginInfo = null;
		private SystemInfo systemInfo = null;

		public LoginInfo getLoginInfo() {
			return loginInfo;
		}

		public void setLoginInfo(LoginInfo loginInfo) {
			this.loginInfo = loginInfo;
		}

		public SystemInfo getSystemInfo() {
			return systemInfo;
		}

		public void setSystemInfo(SystemInfo systemInfo) {
			this.systemInfo = systemInfo;
		}
	}

	// 用户帐号信息
	public class LoginInfo {
		private String username = null;
		private String password = null;

		public String getUsername() {
			return username;
		}

		public void setUsername(String username) {
			this.username = username;
		}

		public String getPassword() {
			return password;
		}

		public void setPassword(String password) {
			this.password = password;
		}
	}

	// 用户配置文件
	public class UserConfigInfo {
		private UserSetInfo userSetInfo = null;
		/**
		 * -1 marks that no database version has been stored in a default object.
		 */
		private int latestDbVersion = -1;
		private String lastAreaUpdateTime = null;

		public UserSetInfo getUserSetInfo() {
			return userSetInfo;
		}

		public void setUserSetInfo(UserSetInfo userSetInfo) {
			this.userSetInfo = userSetInfo;
		}

		public int getLatestDbVersion() {
			return latestDbVersion;
		}

		public void setLatestDbVersion(int latestDbVersion) {
			this.latestDbVersion = latestDbVersion;
		}

		public String getLastAreaUpdateTime() {
			return lastAreaUpdateTime;
		}

		public void setLastAreaUpdateTime(String lastAreaUpdateTime) {
			this.lastAreaUpdateTime = lastAreaUpdateTime;
		}

	}

	// 系统信息
	public class SystemInfo {
	}

	// 用户设置
	public class UserSetInfo {

	}

}
