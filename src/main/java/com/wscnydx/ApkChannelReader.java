/*
 * Reads the trimmed ZIP archive comment of the file at a path as the channel string, and reads
 * whole text files as UTF-8.
 */
package com.wscnydx;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.zip.ZipFile;

/**
 * 读取APK中写入的渠道串(APK文件的ZIP注释)，以及读取文本文件内容
 */
public class ApkChannelReader {

	/**
	 * 读取apk的ZIP注释(编码后的渠道号)，没有时返回""
	 */
	public static String readChannel(String apkPath) {
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(apkPath);
			String comment = zipFile.getComment();
			return comment == null ? "" : comment.trim();
		} catch (Exception e) {
			// Any failure, such as a missing or non-ZIP file, becomes "", the same result as an
			// archive without a comment.
			return "";
		} finally {
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * 以UTF-8读取整个文件的文本
	 */
	public static String read(String path) throws Exception {
		InputStream in = new FileInputStream(path);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// The bytes are collected first and decoded once, so a multi-byte character split
			// across two 4096-byte reads stays whole.
			return new String(out.toByteArray(), "UTF-8");
		} finally {
			in.close();
		}
	}
}
