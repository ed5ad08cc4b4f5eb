/*
 * Handles a tap on the grid's action view by sending the current picks back and closing the grid,
 * the same result the finish button and back key give.
 */
package com.welsaro.user.ui.selectphoto;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welsaro.user.vo.selectphoto.ImageItem;

import java.util.ArrayList;

class ActionClickListener implements View.OnClickListener {
    final ImageChooseActivity activity;

    ActionClickListener(ImageChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        // The list is built from the map's values, so each path appears once, and because HashMap
        // order is not fixed it need not follow tap order.
        ArrayList<ImageItem> sendDataList = new ArrayList<ImageItem>(activity.selectedImages.values());
        bundle.putSerializable("image_list", sendDataList);
        Intent intent = new Intent();
        intent.putExtra("bundleData", bundle);
        activity.setResult(6666, intent);
        activity.finish();
    }

}
