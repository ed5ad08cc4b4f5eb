package com.welsaro.user.uitl.file;

import com.welsaro.user.uitl.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 外部存储上的应用目录(fujia/...)及文件下载
 */
public class FileStorage {
	private static final String root = AppConfig.storageRoot + "/fujia";

	/**
	 * 数据目录(不以"/"结尾)
	 */
	public static String getDataPath() {
		return root + "/data";
	}

	/**
	 * 心电文件目录(以"/"结尾)
	 */
	public static String getEcgPath() {
		return root + "/ecg/";
	}

	/**
	 * 图片目录(以"/"结尾)
	 */
	public static String getImagePath() {
		return AppConfig.imageDir + "/";
	}

	/**
	 * 临时文件目录(以"/"结尾)
	 */
	public static String getTempPath() {
		return root + "/temp/";
	}

	/**
	 * 创建应用用到的全部目录
	 */
	public static void createAllDirs() {
		String[] dirs = { getDataPath(), getEcgPath(), getImagePath(), getTempPath(),
				AppConfig.apkDir, AppConfig.audioDir, AppConfig.imageCacheDir };
		for (String dir : dirs) {
			File file = new File(dir);
			if (!file.exists()) {
				file.mkdirs();
			}
		}
	}

	/**
	 * GET下载url到filePath，失败抛出异常
	 */
	public static void downloadToFile(String filePath, String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		try {
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new Exception("download failed, HTTP " + code + ": " + url);
			}
			File file = new File(filePath);
			File parent = file.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				out.close();
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}
