package com.welsaro.user.uitl.download.listener;

/**
 * Told by Downloader how many bytes of the file have arrived so far.
 */
public interface DownloadListener {

    void onProgress(int downloadedSize);
}
