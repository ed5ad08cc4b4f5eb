/*
 * Opens PhotoScanActivity with every image URL collected by ChatAdapter, starting at the tapped
 * image.
 */
package com.welsaro.user.adapter.doctor;

import android.content.Intent;
import android.view.View;

import com.welsaro.user.ui.selectphoto.PhotoScanActivity;

import java.util.ArrayList;

class ImageClickListener implements View.OnClickListener {
	final ChatAdapter adapter;
	final String imageUrl;
	ImageClickListener(ChatAdapter adapter, String imageUrl) {
		this.adapter = adapter;
		this.imageUrl = imageUrl;
	}

	@Override
	public void onClick(View v) {
		ArrayList<String> images = adapter.getImageUrls();
		int position = 0;
		for (int i = 0; i < images.size(); i++) {
			if (imageUrl.contains(images.get(i))) {
				position = i;
			}
		}
		
		Intent intent = new Intent(adapter.context, PhotoScanActivity.class);
		intent.putExtra("position", position);
		intent.putStringArrayListExtra("urls", images);
		adapter.context.startActivity(intent);
	}
}
