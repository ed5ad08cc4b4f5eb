package com.welsaro.user.uitl.image;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.welsaro.user.vo.selectphoto.ImageBucket;
import com.welsaro.user.vo.selectphoto.ImageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the device's pictures (MediaStore) grouped by folder. An image without a stored thumbnail
 * uses its own file as the thumbnail. The list is scanned once and kept until a refresh is asked.
 */
public class ImageScanner {

    private static ImageScanner instance;

    private final Context context;
    private List<ImageBucket> buckets;

    private ImageScanner(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized ImageScanner getInstance(Context context) {
        if (instance == null) {
            instance = new ImageScanner(context);
        }
        return instance;
    }

    public synchronized List<ImageBucket> getBucketList(boolean refresh) {
        if (refresh || buckets == null) {
            buckets = scan();
        }
        return buckets;
    }

    private Map<String, String> scanThumbnails(ContentResolver resolver) {
        Map<String, String> thumbnails = new HashMap<String, String>();
        Cursor cursor = resolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA},
                null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                thumbnails.put(cursor.getString(0), cursor.getString(1));
            }
            cursor.close();
        }
        return thumbnails;
    }

    private List<ImageBucket> scan() {
        ContentResolver resolver = context.getContentResolver();
        Map<String, String> thumbnails = scanThumbnails(resolver);
        Map<String, ImageBucket> byFolder = new LinkedHashMap<String, ImageBucket>();
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.DISPLAY_NAME},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(3);
                if (path == null) {
                    continue;
                }
                String bucketId = cursor.getString(1);
                ImageBucket bucket = byFolder.get(bucketId);
                if (bucket == null) {
                    bucket = new ImageBucket();
                    bucket.folderName = cursor.getString(2);
                    bucket.images = new ArrayList<ImageItem>();
                    byFolder.put(bucketId, bucket);
                }
                ImageItem item = new ImageItem();
                item.imageId = cursor.getString(0);
                item.path = path;
                item.name = path;
                String thumbnail = thumbnails.get(item.imageId);
                item.thumbnailPath = thumbnail != null ? thumbnail : path;
                bucket.images.add(item);
                bucket.count++;
            }
            cursor.close();
        }
        return new ArrayList<ImageBucket>(byFolder.values());
    }
}
