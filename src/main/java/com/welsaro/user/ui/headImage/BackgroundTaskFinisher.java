package com.welsaro.user.ui.headImage;

/**
 * Ends a background task: stops listening to the activity and closes the progress dialog.
 */
class BackgroundTaskFinisher implements Runnable {
    final CropImage.BackgroundTask task;

    BackgroundTaskFinisher(CropImage.BackgroundTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.removeLifeCycleListener(task);
        if (task.dialog.getWindow() != null) {
            task.dialog.dismiss();
        }
    }
}
