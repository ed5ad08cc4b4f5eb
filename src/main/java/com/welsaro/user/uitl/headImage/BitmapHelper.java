package com.welsaro.user.uitl.headImage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes images sampled down by powers of two for as long as the halved image still covers the
 * size set with setMaxSize. release() drops the limit.
 */
public class BitmapHelper {

    private static int maxWidth = 0;
    private static int maxHeight = 0;

    public static void setMaxSize(int width, int height) {
        maxWidth = width;
        maxHeight = height;
    }

    public static void release() {
        maxWidth = 0;
        maxHeight = 0;
    }

    public static Bitmap decodeFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap decodeStream(InputStream is) throws IOException {
        // A stream is read once, so it is kept in memory for the size pass and the decode.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = is.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        byte[] data = out.toByteArray();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    private static int sampleSize(int width, int height) {
        int sample = 1;
        if (maxWidth > 0 && maxHeight > 0) {
            while (width / (sample * 2) >= maxWidth && height / (sample * 2) >= maxHeight) {
                sample *= 2;
            }
        }
        return sample;
    }
}
