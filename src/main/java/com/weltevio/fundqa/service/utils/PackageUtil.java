/*
 * Gathers device and app details: a device id with fallbacks, the newest last known location, the
 * screen density, and the version name and code. Most lookups catch failures and return a default
 * instead of throwing.
 */
package com.weltevio.fundqa.service.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import java.util.UUID;

/**
 * 应用与设备信息工具类
 */
public class PackageUtil {

	/** 无法读取真实MAC时系统返回的占位地址 */
	private static final String UNKNOWN_MAC = "02:00:00:00:00:00";

	/**
	 * 获取设备标识: 优先WIFI的MAC地址,读不到时用ANDROID_ID,再读不到时用本机首次生成并保存的UUID
	 */
	public static String getLocalMacAddress(Context context) {
		String id = null;
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			// A failure here, such as a missing service or connection info, leaves id null so the
			// next fallback runs.
			id = wifi.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
		}
		// The fixed placeholder address counts as no address, so those devices fall back to
		// ANDROID_ID.
		if (StringUtil.isNullOrEmpty(id) || UNKNOWN_MAC.equals(id)) {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		if (StringUtil.isNullOrEmpty(id)) {
			SharedPreferences sp = context.getSharedPreferences("device", Context.MODE_PRIVATE);
			id = sp.getString("deviceId", null);
			if (id == null) {
				id = UUID.randomUUID().toString();
				// The generated UUID is saved under deviceId, so later calls on this install
				// return the same id.
				sp.edit().putString("deviceId", id).commit();
			}
		}
		return id;
	}

	/**
	 * 获取最近一次已知位置,没有位置或没有权限时返回null
	 */
	public static Location getPhoneLocation(Context context) {
		try {
			LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			Location location = null;
			for (String provider : lm.getProviders(true)) {
				Location l = lm.getLastKnownLocation(provider);
				// Keeps the fix with the latest timestamp across the enabled providers. With no
				// fixes at all, the method returns null.
				if (l != null && (location == null || l.getTime() > location.getTime())) {
					location = l;
				}
			}
			return location;
		} catch (Exception e) {
			// A missing location permission raises a SecurityException, which is caught here and
			// turned into null.
			return null;
		}
	}

	/**
	 * 获取屏幕密度比例,如"1.5"
	 */
	public static String getScreenScale(Context context) {
		// Has no error handling. The density comes back as float text, for example "2.0".
		return String.valueOf(context.getResources().getDisplayMetrics().density);
	}

	/**
	 * 获取版本名,取不到时返回""
	 */
	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	/**
	 * 获取版本号,取不到时返回0
	 */
	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		// 0 marks a version that could not be read.
		return info == null ? 0 : info.versionCode;
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			return null;
		}
	}
}
