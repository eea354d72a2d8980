/*
 * Null-or-empty check. Text made only of spaces still counts as non-empty.
 */
package com.weltevio.fundqa.service.utils;

/**
 * 字符串处理类
 */
public class StringUtil {

	/**
	 * 字符串为null或""时返回true
	 */
	public static boolean isNullOrEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
