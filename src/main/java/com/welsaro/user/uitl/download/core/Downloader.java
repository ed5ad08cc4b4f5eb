package com.welsaro.user.uitl.download.core;

import android.content.Context;

import com.welsaro.user.uitl.download.listener.DownloadListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file over HTTP into a directory, split into up to threads byte ranges fetched at the
 * same time (one range when the server does not take ranges). The size is asked in the
 * constructor; download blocks until the whole file is written and reports the bytes received so
 * far after every read.
 */
public class Downloader {

    private final String url;
    private final File target;
    private final int threads;
    private final int fileSize;
    private final boolean acceptsRanges;
    private int downloadedSize = 0;

    public Downloader(Context context, String url, File saveDir, int threads) throws IOException {
        this.url = url;
        // The callers hand the save directory; the file keeps the URL's last path segment.
        this.target = new File(saveDir, url.substring(url.lastIndexOf('/') + 1));
        HttpURLConnection conn = open(url);
        try {
            conn.setRequestMethod("GET");
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
            }
            fileSize = conn.getContentLength();
            acceptsRanges = "bytes".equalsIgnoreCase(conn.getHeaderField("Accept-Ranges"));
        } finally {
            conn.disconnect();
        }
        if (fileSize <= 0) {
            throw new IOException("Unknown size for " + url);
        }
        this.threads = acceptsRanges ? Math.max(1, threads) : 1;
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(30000);
        return conn;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void download(final DownloadListener listener) throws Exception {
        File parent = target.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        RandomAccessFile file = new RandomAccessFile(target, "rw");
        file.setLength(fileSize);
        file.close();

        int block = (fileSize + threads - 1) / threads;
        Thread[] workers = new Thread[threads];
        final Exception[] failure = new Exception[1];
        for (int i = 0; i < threads; i++) {
            final int start = i * block;
            final int end = Math.min(fileSize, start + block) - 1;
            workers[i] = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        fetch(start, end, listener);
                    } catch (Exception e) {
                        synchronized (failure) {
                            failure[0] = e;
                        }
                    }
                }
            });
            workers[i].start();
        }
        for (Thread worker : workers) {
            worker.join();
        }
        if (failure[0] != null) {
            throw failure[0];
        }
    }

    private void fetch(int start, int end, DownloadListener listener) throws IOException {
        HttpURLConnection conn = open(url);
        RandomAccessFile file = new RandomAccessFile(target, "rw");
        try {
            if (acceptsRanges) {
                conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
            }
            InputStream in = conn.getInputStream();
            file.seek(start);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                file.write(buffer, 0, n);
                int total;
                synchronized (this) {
                    downloadedSize += n;
                    total = downloadedSize;
                }
                listener.onProgress(total);
            }
            in.close();
        } finally {
            file.close();
            conn.disconnect();
        }
    }
}
