package com.welsaro.user.uitl.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows local picture files in ImageViews: decoded off the UI thread, sampled down to about screen
 * size, and kept in a small memory cache.
 */
public class ImageLoader {

    private static ImageLoader instance;

    private final int maxSide;
    private final LruCache<String, Bitmap> cache;
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler handler = new Handler(Looper.getMainLooper());

    private ImageLoader(Context context) {
        maxSide = Math.max(context.getResources().getDisplayMetrics().widthPixels,
                context.getResources().getDisplayMetrics().heightPixels);
        cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /**
     * Shows thumbPath when preferThumb is set and it is given, else path (or thumbPath when path
     * is empty).
     */
    public void displayImage(final ImageView imageView, String thumbPath, String path, boolean preferThumb) {
        final String source = (preferThumb && !TextUtils.isEmpty(thumbPath)) || TextUtils.isEmpty(path) ? thumbPath : path;
        if (TextUtils.isEmpty(source)) {
            return;
        }
        imageView.setTag(source);
        Bitmap cached = cache.get(source);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(source);
                if (bitmap == null) {
                    return;
                }
                cache.put(source, bitmap);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The view may have been given another picture meanwhile.
                        if (source.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private Bitmap decode(String file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= maxSide || options.outHeight / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file, options);
    }
}
