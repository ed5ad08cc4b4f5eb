/*
 * Ties one page's progress bar to one image load: the bar is shown when loading starts and hidden
 * when the load completes, fails or is cancelled.
 */
package com.welsaro.user.photo;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

class PhotoLoadingListener implements ImageLoadingListener {
	final PhotoScanPagerAdapter adapter;
	/**
	 * The bar from the page frame built for this load, so each page's spinner follows only its own
	 * image.
	 */
	final ProgressBar loadingBar;

	PhotoLoadingListener(PhotoScanPagerAdapter photoScanPagerAdapter, ProgressBar progressBar) {
		this.adapter = photoScanPagerAdapter;
		this.loadingBar = progressBar;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		this.loadingBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// The complete, failed and cancelled callbacks all hide the bar, so it does not stay
		// visible after any of these outcomes.
		this.loadingBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		this.loadingBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		this.loadingBar.setVisibility(View.GONE);
	}
}
