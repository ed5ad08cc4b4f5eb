/*
 * Deletes the image on the zoom view's current page, or clears the list and closes the screen when
 * it was the last one.
 */
package com.welsaro.user.ui.selectphoto;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    final ImageZoomActivity activity;

    DeleteClickListener(ImageZoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.images.size() == 1) {
            activity.clearImages();
            activity.finish();
        } else {
            activity.removeImage(activity.position);
            // Detaching every page first lets the cached ImageViews be added again when the pager
            // rebuilds, since a view that still has a parent cannot be added.
            activity.viewPager.removeAllViews();
            activity.pagerAdapter.removeItem(activity.position);
            activity.pagerAdapter.notifyDataSetChanged();
        }
    }

}
