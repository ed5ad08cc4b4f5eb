/*
 * Closes the zoom view, and any deletions already made to the shared selection list stay in place.
 */
package com.welsaro.user.ui.selectphoto;

import android.view.View;

class ExitClickListener implements View.OnClickListener {
    final ImageZoomActivity activity;

    ExitClickListener(ImageZoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
