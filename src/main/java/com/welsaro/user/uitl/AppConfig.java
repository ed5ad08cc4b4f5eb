/*
 * Holds process-wide settings as static fields: the API host and its debug flag, the sales
 * channel, storage directories, and mutable shared state for image selection and the current
 * address.
 */
package com.welsaro.user.uitl;

import android.os.Environment;

import com.welsaro.user.enums.Channel;
import com.welsaro.user.net.HttpHost;
import com.welsaro.user.vo.AddressVo;
import com.welsaro.user.vo.selectphoto.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppConfig {
	public static final HttpHost apiHost = HttpHost.DATA_LINE;
	/**
	 * Worked out once, when the class loads, from the fixed apiHost.
	 */
	public static final boolean isDebugHost = apiHost.getDebug();

	/**
	 * Not final, so ChannelHolder returns whichever channel is set at the time of the call.
	 */
	public static Channel channel = Channel.guanwang;

	/**
	 * The channel as sent to the server (marketSource): its ASCII code, e.g. "guanwang".
	 */
	public static class ChannelHolder {
		public static String getChannel() {
			return channel.getCode();
		}

		public static String getMarketSource() {
			// Returns the same value as getChannel.
			return channel.getCode();
		}
	}
	/**
	 * 存储文件根路径(以"/" 结尾)
	 */
	public static final String storageRootWithSeparator = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;

	/**
	 * Read once at class load; every directory below is built from this root without a trailing
	 * separator.
	 */
	public static final String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
	public static final String apkDir = storageRoot + "/fujia/apk";
	public static final String audioDir = storageRoot + "/fujia/audio";
	public static final String imageDir = storageRoot + "/fujia/image";
	/**
	 * The same path as imageDir.
	 */
	public static final String imageCacheDir = storageRoot + "/fujia/image";

	public static int currentIndex = -1;

	public static byte[] enabledFlagBytes = new byte[] { (byte) 0x55, (byte) 0xAA, (byte) 0x04, (byte) 0x02, (byte) 0x01, (byte) 0xF8 };
	public static byte[] disabledFlagBytes = new byte[] { (byte) 0x55, (byte) 0xAA, (byte) 0x04, (byte) 0x02, (byte) 0x00, (byte) 0xF9 };


	/**
	 * A single static list shared by every caller; changes made on one screen are seen by all the
	 * others.
	 */
	public static List<ImageItem> selectedImages = new ArrayList<ImageItem>();

	/**
	 * Null until some code assigns it.
	 */
	public static AddressVo currentAddress = null;

}
