/*
 * Pages through a list of photo URLs or local paths in a ViewPager. Each page is a zoomable image
 * plus a loading spinner. instantiateItem builds a frame, adds it to the pager and returns that
 * same frame as the page key, which isViewFromObject matches by identity and destroyItem removes.
 */
package com.welsaro.user.photo;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.welsaro.user.R;
import com.welsaro.user.application.MyApplication;
import com.wscnydx.scanphoto.ZoomImageView;

import java.util.List;

public class PhotoScanPagerAdapter extends PagerAdapter {
	private List<String> data;

	public PhotoScanPagerAdapter(List<String> data) {
		this.data = data;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return createPhotoView(container, position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getCount() {
		// A null list gives no pages.
		return data == null ? 0 : data.size();
	}

	public View createPhotoView(ViewGroup container, int position) {
		// A fresh frame is inflated for every page instantiated.
		FrameLayout frameLayout = (FrameLayout) View.inflate(container.getContext(), R.layout.item_photo_scan, null);
		ZoomImageView imageView = new ZoomImageView(container.getContext());
		frameLayout.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		final ProgressBar loadingbar = (ProgressBar) frameLayout.findViewById(R.id.loading);

		String url = data.get(position);
		// local paths need the file scheme for the image loader
		if (!url.startsWith("http")) {
			url = "file://" + url;
		}
		MyApplication.displayImageWithListener(imageView, url, new PhotoLoadingListener(this, loadingbar));
		((ViewPager) container).addView(frameLayout, 0);
		return frameLayout;
	}
}
