/*
 * Parses and formats dates with one fixed pattern. A new SimpleDateFormat is created per call, so
 * no formatter instance is shared between threads.
 */
package com.weltevio.fundqa.service.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期处理类,解析与格式化都使用DEFAULT_FORMAT
 */
public class DateUtil {

	public static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 按默认格式解析日期字符串,无法解析时返回null
	 */
	public static Date getDefaultDateByParse(String dateStr) {
		try {
			return new SimpleDateFormat(DEFAULT_FORMAT).parse(dateStr);
		} catch (ParseException e) {
			// Text that does not match the pattern gives null instead of an exception.
			return null;
		}
	}

	/**
	 * 按默认格式格式化日期
	 */
	public static String getDateString(Date date) {
		return new SimpleDateFormat(DEFAULT_FORMAT).format(date);
	}
}
