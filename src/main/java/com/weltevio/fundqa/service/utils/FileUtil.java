/*
 * Reads and writes whole text files as UTF-8. Reading collects every byte in memory before
 * decoding, and writing replaces the file after creating any missing folders.
 */
package com.weltevio.fundqa.service.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件读写类,文本按UTF-8读写
 */
public class FileUtil {

	/**
	 * 读取dir目录下fileName文件的全部内容,读取失败返回null
	 */
	public static String readFileFromSDCard(String dir, String fileName) {
		InputStream in = null;
		try {
			in = new FileInputStream(new File(dir, fileName));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// Decoding only after the full read keeps multi-byte characters intact when they are
			// split across 4096-byte chunks.
			return out.toString("UTF-8");
		} catch (IOException e) {
			// Any read error, including a missing file, yields null, and finally still closes the
			// stream.
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 将content写入dir目录下的fileName文件(覆盖原内容),目录不存在时先创建
	 */
	public static void saveFileToSDCard(String dir, String fileName, String content) throws IOException {
		File folder = new File(dir);
		if (!folder.exists()) {
			// If the folders cannot be created, the FileOutputStream constructor below throws
			// FileNotFoundException to the caller.
			folder.mkdirs();
		}
		FileOutputStream out = new FileOutputStream(new File(folder, fileName));
		try {
			out.write(content.getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}
}
