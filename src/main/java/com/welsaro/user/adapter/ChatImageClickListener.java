/*
 * Opens the photo viewer on the adapter's image list, starting at the clicked image.
 */
package com.welsaro.user.adapter;

import android.content.Intent;
import android.view.View;

import com.welsaro.user.ui.selectphoto.PhotoScanActivity;

import java.util.ArrayList;

class ChatImageClickListener implements View.OnClickListener {
    final ChatAdapter adapter;
    final String imageUrl;

    ChatImageClickListener(ChatAdapter adapter, String imageUrl) {
        this.adapter = adapter;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onClick(View v) {
        ArrayList<String> urls = adapter.getUrls();
        int currentPosition = 0;
        for (int i = 0; i < urls.size(); i++) {
            if (imageUrl.contains(urls.get(i))) {
                currentPosition = i;
            }
        }
        Intent intent = new Intent(adapter.context,
                PhotoScanActivity.class);
        intent.putExtra("position", currentPosition);
        intent.putStringArrayListExtra("urls", urls);
        adapter.context.startActivity(intent);
    }
}
