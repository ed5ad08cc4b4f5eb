/*
 * Sends the grid's picks back as a list under image_list inside bundleData with result 6666, then
 * closes the grid.
 */
package com.welsaro.user.ui.selectphoto;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welsaro.user.uitl.LogUtil;
import com.welsaro.user.vo.selectphoto.ImageItem;

import java.util.ArrayList;

class FinishButtonClickListener implements View.OnClickListener {
    final ImageChooseActivity activity;

    FinishButtonClickListener(ImageChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        Bundle bundle = new Bundle();
        // Built from the map's values, so each path is sent once, in no fixed order.
        ArrayList<ImageItem> sendDataList = new ArrayList<ImageItem>(activity.selectedImages.values());
        bundle.putSerializable("image_list", sendDataList);
        Intent intent = new Intent();
        intent.putExtra("bundleData", bundle);
        activity.setResult(6666, intent);
        activity.finish();

        // finish() only schedules the close, so this log still runs and reads the same map that
        // was just sent.
        LogUtil.logError("ImageChooseActivity--selectedImgs", "selectedImgs.size():" + activity.selectedImages.size());

    }
}
