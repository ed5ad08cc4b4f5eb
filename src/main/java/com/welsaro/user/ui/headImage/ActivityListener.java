package com.welsaro.user.ui.headImage;

/**
 * Lifecycle callbacks of a CropActivityBase; each does nothing unless overridden.
 */
abstract class ActivityListener {

    public void onActivityStarted(CropActivityBase activity) {
    }

    public void onActivityStopped(CropActivityBase activity) {
    }

    public void onActivityDestroyed(CropActivityBase activity) {
    }
}
