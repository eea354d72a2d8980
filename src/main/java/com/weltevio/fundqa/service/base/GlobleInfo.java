/*
 * Holds process-wide mutable state in public static fields: the last known location, screen size
 * and scale, phone model, push identifiers and the current user. None of these fields is guarded
 * by synchronization.
 */
package com.weltevio.fundqa.service.base;

import android.location.Location;

import com.weltevio.fundqa.logic.db.model.UserInfo;

public class GlobleInfo {
	public static Location location = null;// 当前值
	public static int screenWidth = 0;//显示屏幕的宽
	public static int screenHeight = 0;//显示屏幕的高
	public static String screenScale = null;
	/**
	 * 手机的型号
	 */
	public static String phoneModel = null;
	/**
	 * 第三方推送的appid
	 */
	public static String pushAppid = null;
	/**
	 * 第三方推送的唯一通道编码
	 */
	public static String pushChannelId = null;
	
	public static UserInfo userInfo = new UserInfo();
	public static String pushUserId = null;
}
