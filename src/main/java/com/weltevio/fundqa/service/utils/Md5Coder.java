/*
 * Hex-encodes the MD5 digest of a string's bytes. md5 gives lowercase output, and md5Upper wraps
 * it to give uppercase.
 */
package com.weltevio.fundqa.service.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5算法处理类
 */
public class Md5Coder{
	/**
	 * 对传入字符串进行MD5加密
	 * @param s 需要加密的字符
	 * @return 小写十六进制摘要，算法不可用时返回null
	 */
	public final static String md5(String s) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// getBytes() uses the platform default charset, so the digest of non-ASCII text
			// depends on that charset.
			byte[] btInput = s.getBytes();
			byte[] digest = md.digest(btInput);
			StringBuffer md5Str = new StringBuffer();

			for (int i = 0; i < digest.length; i++) {
				// Pads bytes that need only one hex digit: 0x0A gives "a" and is written as "0a".
				// This keeps the result at 32 characters for the 16-byte digest.
				if (Integer.toHexString(0xFF & digest[i]).length() == 1) {
					md5Str.append("0").append(
							Integer.toHexString(0xFF & digest[i]));
				} else {
					md5Str.append(Integer.toHexString(0xFF & digest[i]));
				}
			}
			return md5Str.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		}

	}
	
	/**
	 * 加密为大写的字符串
	 * @param s
	 * @return
	 */
	public final static String md5Upper(String s) {
		return md5(s).toUpperCase();
	}
}
