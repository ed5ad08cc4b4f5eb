/*
 * Activity that lets the user choose a region of an image and returns it as a Bitmap. onCreate
 * reads the source bitmap and options from the Intent extras, or decodes the Intent's data URI
 * with BitmapHelper when no bitmap is passed. It then wires the buttons and calls rotateImage,
 * which shows the bitmap in cropView and runs a RotateTask on a worker thread through
 * showProgressAndRun. saveCrop copies the region of highlight's crop rectangle, scaling it with
 * cropBitmap when an output size is set, and returns it under "data" before finishing. The
 * cropping flag it sets also makes CropImageView ignore further touches.
 */
package com.welsaro.user.ui.headImage;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.uitl.headImage.BitmapHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * The activity can crop specific region of interest from an image.
 */
public class CropImage extends CropActivityBase {
    /**
     * Created with the activity on the main thread; BackgroundTask posts its finishing step here
     * so it runs on that thread.
     */
    final Handler handler = new Handler();
    CropImageView cropView;
    Bitmap sourceBitmap;
    HighlightView highlight;

    /**
     * Set at the start of saveCrop; it blocks a second save and makes CropImageView drop touches.
     */
    boolean cropping;
    /**
     * Read from the extras; getInt yields 0 when the key is absent.
     */
    int aspectX;
    int aspectY;
    /**
     * 0 in either dimension means no fixed output size, and the crop keeps its own size.
     */
    private int outputX;
    private int outputY;
    private boolean scaleEnabled;
    private boolean scaleUpIfNeeded = true;
    boolean busy = false;
    private boolean grayscale = false;

    int rotationDegrees = 0;

    Runnable setupTask = new CropSetupTask(this);

    /**
     * Rotates 90 degrees about the centre with filtering. When out of memory it returns the input
     * unrotated, and it returns null for a null input.
     */
    public static Bitmap rotate90(Bitmap image) {
        Bitmap tranBitmap = null;

        if(image != null) {
            Matrix matrix = new Matrix();
            matrix.setRotate(90, image.getWidth() / 2f, image.getHeight() / 2f);

            try {
                tranBitmap = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
            } catch (OutOfMemoryError ex) {
                tranBitmap = image;
            }
        }
        return tranBitmap;
    }

    /**
     * Fits origin into a w x h bitmap in one of two ways: it copies it centred without scaling, or
     * it scales it to cover w x h and cuts out the centre.
     */
    private static Bitmap cropBitmap(Matrix matrix, Bitmap origin, int w, int h,
                                     boolean scaleUpIfNeeded, boolean recycleOriginal) {
        int width = origin.getWidth() - w;
        int height = origin.getHeight() - h;

        Bitmap cropped;
        //图片尺寸比裁切框小,居中拷贝一下
        if (!scaleUpIfNeeded && (width < 0 || height < 0)) {
            cropped = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(cropped);
            int left = Math.max(0, width / 2);
            int top = Math.max(0, height / 2);
            Rect from = new Rect(left, top, Math.min(w, origin.getWidth())
                    + left, Math.min(h, origin.getHeight()) + top);
            int dx = (w - from.width()) / 2;
            int dy = (h - from.height()) / 2;
            Rect to = new Rect(dx, dy, w - dx, h - dy);

            canvas.drawBitmap(origin, from, to, null);

            if (recycleOriginal) {
                origin.recycle();
            }
        } else {//正常的缩放
            float scale;// 算出缩放比例
            float widthScale = (float) origin.getWidth()
                    / (float) origin.getHeight();
            float viewWidthScale = (float) w / (float) h;
            // A wider source is scaled to the target height and a narrower one to the target
            // width, so the result covers w x h; factors from 0.9 to 1 leave the image unscaled.
            if (widthScale > viewWidthScale) {
                scale = (float) h / (float) origin.getHeight();
                if (scale < .9F || scale > 1F) {
                    matrix.setScale(scale, scale);
                } else {
                    matrix = null;
                }
            } else {
                scale = (float) w / (float) origin.getWidth();
                if (scale < .9F || scale > 1F) {
                    matrix.setScale(scale, scale);
                } else {
                    matrix = null;
                }
            }

            Bitmap scaled;
            if (matrix != null) {
                scaled = Bitmap.createBitmap(origin, 0, 0, origin.getWidth(),
                        origin.getHeight(), matrix, true);
            } else {
                scaled = origin;
            }

            // origin is only recycled when a separate scaled copy exists, since otherwise scaled
            // is origin and is still needed.
            if (recycleOriginal && scaled != origin) {
                origin.recycle();
            }

            // Example: a 400x300 origin into 200x200 scales by 0.667 to 267x200, giving dx 67, so
            // the cut starts at x 33.
            int dx = Math.max(0, scaled.getWidth() - w);
            int dy = Math.max(0, scaled.getHeight() - h);

            cropped = Bitmap.createBitmap(scaled, dx / 2, dy / 2, w, h);
            // The intermediate is freed when it is not the result and either it is a scaled copy
            // or the caller allowed recycling the original.
            if (cropped != scaled && (recycleOriginal || scaled != origin)) {
                scaled.recycle();
            }
        }
        return cropped;
    }

    /**
     * Skipped while finishing; shows the current bitmap, then runs RotateTask on a worker thread.
     */
    final void rotateImage() {
        if (!isFinishing()) {
            cropView.setImageBitmapResetBase( sourceBitmap, true);
            CropImage.showProgressAndRun(CropImage.this, null,
                    "rotating", new RotateTask(this), handler);
        }
    }

    private static void showProgressAndRun(CropActivityBase activity, String title,
                                           String message, Runnable task, Handler h) {
        // The dialog is indeterminate and not cancelable, and it is hidden at once, so no progress
        // is shown while the task runs.
        ProgressDialog dlg = ProgressDialog.show(activity, title, message,
                true, false);
        dlg.hide();
        new Thread(new CropImage.BackgroundTask(activity, task, dlg, h)).start();
    }

    /**
     * Runs a task off the main thread. It registers itself for lifecycle callbacks when
     * constructed, so the activity can hide the dialog or finish the task early.
     */
    static class BackgroundTask extends ActivityListener implements Runnable {
        final CropActivityBase activity;
        final ProgressDialog dialog;
        private final Runnable runnable;
        private final Handler handler;

        public BackgroundTask(CropActivityBase activityzz, Runnable task,
                              ProgressDialog dlg, Handler handler) {
            activity = activityzz;
            dialog = dlg;
            runnable = task;
            activity.addLifeCycleListener(this);
            this.handler = handler;
        }

        /**
         * Runs the finisher now and removes any posted copy, so the posted copy does not run again
         * after destruction.
         */
        @Override
        public void onActivityDestroyed(CropActivityBase activity) {
            finishRunnable.run();
            handler.removeCallbacks(finishRunnable);
        }

        @Override
        public void onActivityStopped(CropActivityBase activity) {
            dialog.hide();
        }

        @Override
        public void onActivityStarted(CropActivityBase activity) {
            dialog.hide();
        }

        @Override
        public void run() {
            try {
                runnable.run();
            } finally {
                handler.post(finishRunnable);
            }
        }

        /**
         * Field initializers run before the constructor body, so this is set before run() can post
         * it.
         */
        private final Runnable finishRunnable = new BackgroundTaskFinisher(this);
    }

    /**
     * Draws the bitmap through a zero-saturation colour matrix into a new ARGB_8888 bitmap; the
     * input is left as is.
     */
    private Bitmap toGrayscale(Bitmap bmpOriginal) {
        Bitmap bmpGrayscale = Bitmap.createBitmap(bmpOriginal.getWidth(), bmpOriginal.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmpGrayscale);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);
        c.drawBitmap(bmpOriginal, 0, 0, paint);
        return bmpGrayscale;
    }

    final void saveCrop() {
        if (highlight == null || cropping) {
            return;
        }

        // Set before any work, so a repeated tap returns at the check above.
        cropping = true;

        Bitmap cropped = null;
        // Without an output size, or with scaling on, the crop rectangle is copied at full size
        // first.
        if (outputX == 0 || outputY == 0 || scaleEnabled) {
            Rect r = highlight.getCropRect();
            int width = r.width();
            int height = r.height();

            cropped = Bitmap.createBitmap(width, height,
                    Bitmap.Config.RGB_565);

            Canvas canvas = new Canvas(cropped);
            Rect dstRect = new Rect(0, 0, width, height);
            canvas.drawBitmap(sourceBitmap, r, dstRect, null);

            if (grayscale)
                cropped = toGrayscale(cropped);

            cropView.clearImage();
            // The view is cleared first so it never draws the recycled source.
            sourceBitmap.recycle();

            // With an output size, the crop is scaled to it and the full-size copy is recycled.
            if (outputX != 0 && outputY != 0 && scaleEnabled) {
                cropped = cropBitmap(new Matrix(), cropped,
                        outputX, outputY,
                        scaleUpIfNeeded, true);
            }

        } else {
            cropped = Bitmap.createBitmap(outputX, outputY, Bitmap.Config.RGB_565);

            Canvas canvas = new Canvas(cropped);
            Rect r = highlight.getCropRect();
            Rect dstRect = new Rect(0, 0, outputX, outputY);

            // Without scaling, the crop is centre-matched 1:1. A 300x200 rect into a 200x200
            // output gives dx 50, trimming the source to 200x200; a 150x150 rect gives dx -25,
            // shrinking the destination to a centred 150x150.
            int dx = (int) ((r.width() - dstRect.width()) / 2.0f);
            int dy = (int) ((r.height() - dstRect.height()) / 2.0f);
            r.inset(Math.max(0, dx), Math.max(0, dy));
            dstRect.inset(Math.max(0, -dx), Math.max(0, -dy));

            canvas.drawBitmap(sourceBitmap, r, dstRect, null);

            if (grayscale)
                cropped = toGrayscale(cropped);

            cropView.clearImage();
            sourceBitmap.recycle();
        }

        cropView.setImageBitmapResetBase( cropped, true);
        cropView.center( true, true);
        cropView.highlights.clear();

        Bundle extras = new Bundle();
        // The caller receives the crop under the "data" key, with the result action "inline-data".
        extras.putParcelable("data", cropped);
        setResult(RESULT_OK, new Intent().setAction("inline-data").putExtras(
                extras));
        finish();
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);

        setContentView(R.layout.cropimage);

        cropView = (CropImageView) findViewById(R.id.image);
        cropView.cropActivity = this;

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();

        if (extras != null) {

            // A bitmap passed in the extras takes priority over the Intent's data URI.
            sourceBitmap = extras.getParcelable("data");

            aspectX = extras.getInt("aspectX");
            aspectY = extras.getInt("aspectY");

            outputX = extras.getInt("outputX");
            outputY = extras.getInt("outputY");

            // "scale" defaults to true; the output is grayscale only when the caller passes
            // "BWPhoto" true.
            scaleEnabled = extras.getBoolean("scale", true);
            scaleUpIfNeeded = extras.getBoolean("scaleUpIfNeeded", true);

            grayscale = extras.getBoolean("BWPhoto", false);

            rotationDegrees = 0;
        }

        // A plain file path is decoded directly, and any other URI through the content resolver;
        // the max size is set before decoding and released afterwards.
        if (sourceBitmap == null) {
            InputStream is = null;

            try {
                Uri imageUri = intent.getData();

                if ((new File(imageUri.getPath())).isFile()) {
                    BitmapHelper.setMaxSize(300, 500);
                    sourceBitmap = BitmapHelper.decodeFile(imageUri.getPath());

                    if (grayscale)
                        sourceBitmap = toGrayscale(sourceBitmap);

                    BitmapHelper.release();

                } else {
                    BitmapHelper.setMaxSize(300, 500);

                    is = getContentResolver().openInputStream(imageUri);
                    sourceBitmap = BitmapHelper.decodeStream(is);

                    if (grayscale)
                        sourceBitmap = toGrayscale(sourceBitmap);

                    BitmapHelper.release();
                }
            } catch (Exception e) {
                finish();
                return;
            }
            finally {
                try {
                    if(is != null) is.close();
                }
                catch(IOException ignored) {
                }
            }
        }

        // Reached when decoding returned null.
        if (sourceBitmap == null) {
            finish();
            return;
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        findViewById(R.id.back).setOnClickListener(new BackClickListener(this));

        findViewById(R.id.discard).setOnClickListener(new DiscardClickListener(this));

        findViewById(R.id.rotate).setOnClickListener(new RotateClickListener(this));

        findViewById(R.id.save).setOnClickListener(new SaveClickListener(this));

        ((TextView)findViewById(R.id.title)).setText("修改头像");

        // Shows the loaded image and starts the rotate task.
        rotateImage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
