/*
 * Records the page the user lands on in ImageZoomActivity.position, so a delete acts on the image
 * in view. Scroll progress and scroll-state changes are ignored.
 */
package com.welsaro.user.ui.selectphoto;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final ImageZoomActivity activity;

    PageChangeListener(ImageZoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.position = position;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


}
