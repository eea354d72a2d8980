package com.weltevio.fundqa.logic.common;

import android.os.Environment;

/**
 * 应用的基础配置常量类
 */
public class BaseConfig 
{
	/**应用程序在SD卡的根目录*/
	public static final String CORPORATION_DIR = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/weltevio/";
	
	/**应用程序根目录*/
	public static final String APP_ROOT_DIR = CORPORATION_DIR  + "FundQA/";
	
	/** 系统配置目录(存有登录密码,放在应用私有目录,不放SD卡) */
	public static String SYS_CONFIG_DIR = "/data/data/com.weltevio.fundqa/files/";
	
	/** 当前用户目录*/
	public static String CURRENT_USER = "common/";
	
	/** 当前用户主目录 */
	public static String CURRENT_USER_HOME_DIR = APP_ROOT_DIR + CURRENT_USER + "/";
	
	/** 当前用户的配置目录 */
	public static String USER_CONFIG_DIR = CURRENT_USER_HOME_DIR + "config" + "/";
	
	/** 数据库路径 */
	public static String DATABASE_DIR = "/data/data/com.weltevio.fundqa/database/";
	
	/** 数据库的名称 */
	public static String DATABASE_NAME = "database.db";
	
	/** 数据库的完整路径 */
	public static String DATABASE_PATH = DATABASE_DIR + DATABASE_NAME;
}
