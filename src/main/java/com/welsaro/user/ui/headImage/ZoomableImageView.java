/*
 * Displays a bitmap through three matrices: a base matrix that fits it to the view, a
 * supplementary matrix that holds the user's zoom and pan, and their product, which is applied to
 * the ImageView. setImageBitmapResetBase and onLayout rebuild the base matrix, while zoomTo,
 * center and panBy change only the supplementary one. If a bitmap is set before the view has a
 * size, the call is stored and replayed from onLayout. All matrix work is expected on the thread
 * that built the view, since animation steps are posted to a Handler created there.
 */
package com.welsaro.user.ui.headImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows a bitmap fitted into the view (base matrix) and lets it be zoomed and panned on top of
 * that (supplementary matrix). The scale reported by getScale is the zoom over the fitted size.
 */
class ZoomableImageView extends ImageView {

    private final Matrix baseMatrix = new Matrix();
    /**
     * Only reset, postScale with equal x and y factors, and postTranslate are applied to this
     * private matrix, so its MSCALE_X entry is the zoom factor.
     */
    private final Matrix suppMatrix = new Matrix();
    /**
     * Reused scratch matrix that getImageViewMatrix overwrites on each call, so callers must not
     * keep it.
     */
    private final Matrix displayMatrix = new Matrix();
    private final float[] matrixValues = new float[9];
    final RotatedBitmap bitmapDisplayed = new RotatedBitmap(null);
    /**
     * Created during construction, so it posts to the looper of the thread that built the view.
     */
    private final Handler handler = new Handler();
    /**
     * Stays 1 until a bitmap is set; zoomTo never goes above it.
     */
    private float maxZoom = 1F;
    private Runnable onLayoutRunnable = null;

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The pending call is cleared before it runs, because the replayed setImageBitmapResetBase
        // may store a new one if the width is still zero.
        Runnable r = onLayoutRunnable;
        if (r != null) {
            onLayoutRunnable = null;
            r.run();
        }
        // After a size change the base fit is recomputed but the supplementary zoom and pan are
        // kept.
        if (bitmapDisplayed.getBitmap() != null) {
            setBaseMatrix(bitmapDisplayed, baseMatrix);
            setImageMatrix(getImageViewMatrix());
        }
    }

    /** Shows the bitmap fitted to the view; resetSupp also drops any zoom and pan. */
    public void setImageBitmapResetBase(final Bitmap bitmap, final boolean resetSupp) {
        // Only the latest deferred call is kept; an earlier pending bitmap is replaced.
        if (getWidth() <= 0) {
            // Not laid out yet: done once the size is known.
            onLayoutRunnable = new Runnable() {
                @Override
                public void run() {
                    setImageBitmapResetBase(bitmap, resetSupp);
                }
            };
            return;
        }
        if (bitmap != null) {
            setBaseMatrix(new RotatedBitmap(bitmap), baseMatrix);
        } else {
            baseMatrix.reset();
        }
        super.setImageBitmap(bitmap);
        bitmapDisplayed.setBitmap(bitmap);
        bitmapDisplayed.setRotation(0);
        // With resetSupp false, the previous zoom and pan are applied on top of the new bitmap's
        // fit.
        if (resetSupp) {
            suppMatrix.reset();
        }
        setImageMatrix(getImageViewMatrix());
        // Recomputed for each bitmap; a null bitmap gives 1.
        maxZoom = maxZoom();
    }

    public void clearImage() {
        // Like any set, this is deferred until layout if the view has no width yet.
        setImageBitmapResetBase(null, true);
    }

    /** Centres the image on the chosen axes where it is smaller than the view, else closes gaps at the edges. */
    protected void center(boolean horizontal, boolean vertical) {
        Bitmap bitmap = bitmapDisplayed.getBitmap();
        if (bitmap == null) {
            return;
        }
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        getImageViewMatrix().mapRect(rect);
        float deltaX = 0;
        float deltaY = 0;
        if (vertical) {
            int viewHeight = getHeight();
            if (rect.height() < viewHeight) {
                // Example: the image is 800 high in a 1920 view with top at 100, so deltaY = (1920
                // - 800) / 2 - 100 = 460.
                deltaY = (viewHeight - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                deltaY = -rect.top;
            } else if (rect.bottom < viewHeight) {
                deltaY = viewHeight - rect.bottom;
            }
        }
        if (horizontal) {
            int viewWidth = getWidth();
            if (rect.width() < viewWidth) {
                deltaX = (viewWidth - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                deltaX = -rect.left;
            } else if (rect.right < viewWidth) {
                deltaX = viewWidth - rect.right;
            }
        }
        // The shift goes into the supplementary matrix, so a later base-matrix rebuild keeps it.
        postTranslate(deltaX, deltaY);
        setImageMatrix(getImageViewMatrix());
    }

    float getScale() {
        suppMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    /** Fits the bitmap into the view, at most 3 times enlarged, centred. */
    private void setBaseMatrix(RotatedBitmap bitmap, Matrix matrix) {
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        float w = bitmap.getDisplayWidth();
        float h = bitmap.getDisplayHeight();
        matrix.reset();
        // Example: view 1080x1920, bitmap 400x300: min(2.7, 3) and min(6.4, 3) give 2.7, so it
        // becomes 1080x810 at y offset 555. A 100x100 bitmap is capped at 3, so it becomes
        // 300x300.
        float scale = Math.min(Math.min(viewWidth / w, 3.0F), Math.min(viewHeight / h, 3.0F));
        matrix.postConcat(bitmap.getRotationMatrix());
        matrix.postScale(scale, scale);
        matrix.postTranslate((viewWidth - w * scale) / 2F, (viewHeight - h * scale) / 2F);
    }

    private Matrix getImageViewMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }

    /** Up to four times the zoom at which one image pixel fills one screen pixel. */
    private float maxZoom() {
        Bitmap bitmap = bitmapDisplayed.getBitmap();
        if (bitmap == null) {
            return 1F;
        }
        // This uses the raw bitmap size. Example: 2000x1500 in a 1000x1000 view gives max(2, 1.5)
        // * 4 = 8, and 500x500 gives 2.
        float fw = (float) bitmap.getWidth() / (float) getWidth();
        float fh = (float) bitmap.getHeight() / (float) getHeight();
        return Math.max(fw, fh) * 4;
    }

    protected void zoomTo(float scale, float centerX, float centerY) {
        // Only an upper limit is applied; no minimum zoom is enforced here.
        if (scale > maxZoom) {
            scale = maxZoom;
        }
        // The factor is relative to the current zoom. Going from 2 to 3 posts a scale of 1.5 about
        // the centre point.
        float deltaScale = scale / getScale();
        suppMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
        setImageMatrix(getImageViewMatrix());
        // Recentring after every step keeps the zoomed image from leaving gaps at the edges.
        center(true, true);
    }

    /** Zooms to scale about (centerX, centerY) in steps over durationMs. */
    void zoomToAnimated(final float scale, final float centerX, final float centerY, final float durationMs) {
        // The rate is fixed from the zoom at the call. Example: 1 to 3 over 300 ms gives 2/300 per
        // ms, so the zoom is 2 at 150 ms.
        final float incrementPerMs = (scale - getScale()) / durationMs;
        final float oldScale = getScale();
        final long startTime = System.currentTimeMillis();
        handler.post(new Runnable() {
            @Override
            public void run() {
                float currentMs = Math.min(durationMs, System.currentTimeMillis() - startTime);
                zoomTo(oldScale + (incrementPerMs * currentMs), centerX, centerY);
                // The last step runs with currentMs equal to durationMs, so it lands on the target
                // zoom, subject to the maxZoom clamp.
                if (currentMs < durationMs) {
                    handler.post(this);
                }
            }
        });
    }

    protected void postTranslate(float dx, float dy) {
        suppMatrix.postTranslate(dx, dy);
    }

    /**
     * Unlike postTranslate, this applies the shift to the view immediately.
     */
    void panBy(float dx, float dy) {
        postTranslate(dx, dy);
        setImageMatrix(getImageViewMatrix());
    }
}
