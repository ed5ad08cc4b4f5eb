package com.welsaro.user.ui.headImage;

import android.graphics.Bitmap;

/**
 * Runs off the UI thread: turns the source by the pending rotationDegrees, then on the UI thread
 * shows the result and lays out the crop box (CropSetupTask).
 */
class RotateTask implements Runnable {
    final CropImage activity;

    RotateTask(CropImage activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final Bitmap source = activity.sourceBitmap;
        Bitmap turned = source;
        for (int degrees = activity.rotationDegrees; degrees > 0; degrees -= 90) {
            turned = CropImage.rotate90(turned);
        }
        final Bitmap rotated = turned;
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                if (rotated != source) {
                    activity.sourceBitmap = rotated;
                    activity.cropView.setImageBitmapResetBase(rotated, true);
                    source.recycle();
                }
                activity.rotationDegrees = 0;
                if (activity.cropView.getScale() == 1F) {
                    activity.cropView.center(true, true);
                }
                activity.setupTask.run();
            }
        });
    }
}
