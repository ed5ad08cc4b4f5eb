/*
 * Forwards each download progress size to WelcomePageActivity's downloadHandler as a message with
 * what 2, carrying the size in the message's data bundle under "size".
 */
package com.welsaro.user.ui;

import android.os.Bundle;
import android.os.Message;

import com.welsaro.user.uitl.download.listener.DownloadListener;

class DownloadProgressListener implements DownloadListener {
            final WelcomePageActivity.DownloadTask owner;

            DownloadProgressListener(WelcomePageActivity.DownloadTask owner) {
                this.owner = owner;
            }

            @Override
            public void onProgress(int size) {
                Message msg = new Message();
                msg.what = 2;
                // getData creates and attaches a bundle when the message has none, so putInt
                // writes into the message itself.
                Bundle bundle = msg.getData();
                bundle.putInt("size", size);
                owner.activity.downloadHandler.sendMessage(msg);
            }
        }
