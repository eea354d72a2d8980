/*
 * Reads application meta-data from the manifest. Each public getter goes through getValue, so
 * every call queries the package manager again.
 */
package com.weltevio.fundqa.service.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取AndroidManifest.xml中application的meta-data配置,缺少的布尔值为false,字符串为null
 */
public class MetaDataUtil {

	/** 是否为正式环境 */
	public static boolean isRelease(Context context) {
		// Only text that is exactly "true" counts. A boolean meta-data value of true becomes
		// "true" through toString.
		return "true".equals(getValue(context, "RELEASE"));
	}

	/** 正式服务器地址 */
	public static String getReleaseServer(Context context) {
		return getValue(context, "RELEASE_SERVER");
	}

	/** 测试服务器地址 */
	public static String getDebugServer(Context context) {
		return getValue(context, "DEBUG_SERVER");
	}

	/** 百度推送的api key */
	public static String getBaiduPushApiKey(Context context) {
		return getValue(context, "BAIDU_PUSH_API_KEY");
	}

	/** 未捕获的异常是否交给系统显示 */
	public static boolean isShowUncaughtexception(Context context) {
		return "true".equals(getValue(context, "SHOW_UNCAUGHT_EXCEPTION"));
	}

	/**
	 * 以字符串取出meta-data的值(数字与布尔值也转为字符串),没有时返回null
	 */
	private static String getValue(Context context, String name) {
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			// An app with no meta-data at all has a null bundle, which gives null just like a
			// missing key.
			Object value = metaData == null ? null : metaData.get(name);
			return value == null ? null : value.toString();
		} catch (PackageManager.NameNotFoundException e) {
			// Failing to find this package's own info also yields null.
			return null;
		}
	}
}
