/*
 * Opens PhotoScanActivity on the chat's full image list, starting at the tapped image. The start
 * index comes from matching this row's URL against the adapter's list of raw image contents.
 */
package com.welsaro.user.adapter.chat;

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
        ArrayList<String> imageUrls = adapter.getImageUrls();
        Intent intent;
        int pos = 0;
        for (int i = 0; i < imageUrls.size(); i++) {
            if (imageUrl.contains(imageUrls.get(i))) {
                pos = i;
            }
        }
        intent = new Intent(adapter.context, PhotoScanActivity.class);
        intent.putExtra("position", pos);
        intent.putStringArrayListExtra("urls", imageUrls);
        adapter.context.startActivity(intent);
    }
}
