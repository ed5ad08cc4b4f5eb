/*
 * Runs against CropImage's fields and does nothing if the screen is finishing or has no bitmap
 * yet. Any earlier boxes are replaced by one new focused HighlightView, which also becomes
 * activity.highlight.
 */
package com.welsaro.user.ui.headImage;

import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Puts the default crop box on the image: four fifths of the shorter side, centred, shaped by
 * aspectX:aspectY when both are given.
 */
class CropSetupTask implements Runnable {
    final CropImage activity;

    CropSetupTask(CropImage activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing() || activity.sourceBitmap == null) {
            return;
        }
        int width = activity.sourceBitmap.getWidth();
        int height = activity.sourceBitmap.getHeight();
        // Example: a 1000 × 600 bitmap with aspect 4:3 gives cropWidth 480. cropHeight is then 480
        // * 3 / 4 = 360, and the offsets are x 260 and y 120. Integer division truncates.
        int cropWidth = Math.min(width, height) * 4 / 5;
        int cropHeight = cropWidth;
        // If either aspect value is 0, the box stays square and can be resized freely.
        boolean keepAspect = activity.aspectX != 0 && activity.aspectY != 0;
        if (keepAspect) {
            if (activity.aspectX > activity.aspectY) {
                cropHeight = cropWidth * activity.aspectY / activity.aspectX;
            } else {
                cropWidth = cropHeight * activity.aspectX / activity.aspectY;
            }
        }
        int x = (width - cropWidth) / 2;
        int y = (height - cropHeight) / 2;

        HighlightView hv = new HighlightView(activity.cropView);
        hv.setup(activity.cropView.getImageMatrix(), new Rect(0, 0, width, height),
                new RectF(x, y, x + cropWidth, y + cropHeight), keepAspect);
        hv.focused = true;
        activity.cropView.highlights.clear();
        activity.cropView.addHighlight(hv);
        activity.highlight = hv;
    }
}
