/*
 * Rounded-corner displayer for Universal Image Loader; only cornerRadius reaches the parent class.
 */
package com.wscnydx.image;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 图片显示器：按cornerRadius像素圆角显示(0为原样显示)。
 * 第一个参数的含义无从得知，不参与显示。
 */
public class ImageLoaderWrapper extends RoundedBitmapDisplayer {

	public ImageLoaderWrapper(int unused, int cornerRadius) {
		super(cornerRadius);
	}
}
