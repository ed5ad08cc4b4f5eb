package com.welsaro.user.ui.headImage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes a new head image from the album (request 2106) or the camera (request 2107), crops it
 * square in CropImage (request 2108; the result intent carries the Bitmap as extra "data") and
 * saves the crop as a PNG.
 */
public class HeadImageHelper {

    private static final int SIZE = 300;

    private final Activity activity;
    private final String outputPath;

    public HeadImageHelper(Activity activity, String outputPngPath) {
        this.activity = activity;
        this.outputPath = outputPngPath;
    }

    public void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, 2106);
    }

    /** The camera hands back its picture in the result's "data" extra. */
    public void openCamera() {
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 2107);
    }

    public void handleAlbumResult(Intent data) {
        if (data != null && data.getData() != null) {
            startCrop(cropIntent().setData(data.getData()));
        }
    }

    public void handleCameraResult(Intent data) {
        if (data != null && data.getParcelableExtra("data") != null) {
            Bitmap photo = data.getParcelableExtra("data");
            startCrop(cropIntent().putExtra("data", photo));
        }
    }

    private Intent cropIntent() {
        Intent intent = new Intent(activity, CropImage.class);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", SIZE);
        intent.putExtra("outputY", SIZE);
        intent.putExtra("scale", false);
        intent.putExtra("BWPhoto", false);
        return intent;
    }

    private void startCrop(Intent intent) {
        activity.startActivityForResult(intent, 2108);
    }

    /** Writes the crop result's "data" Bitmap to path as a PNG. */
    public void saveCroppedImage(Intent data, String path) {
        Bitmap bitmap = data == null ? null : (Bitmap) data.getParcelableExtra("data");
        if (bitmap == null) {
            return;
        }
        File file = new File(path == null ? outputPath : path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
