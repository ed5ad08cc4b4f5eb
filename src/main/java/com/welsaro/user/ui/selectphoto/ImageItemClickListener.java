/*
 * Toggles the tapped grid image in or out of the selection and refuses new picks once the limit is
 * reached.
 */
package com.welsaro.user.ui.selectphoto;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.welsaro.user.vo.selectphoto.ImageItem;

class ImageItemClickListener implements AdapterView.OnItemClickListener {
    final ImageChooseActivity activity;

    ImageItemClickListener(ImageChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        ImageItem imageItem = activity.images.get(position);
        if (imageItem.selected) {
            imageItem.selected = false;
            activity.selectedImages.remove(imageItem.path);
        } else {
            // The limit is checked only when adding. With maxCount 3 and three picked, a fourth
            // tap shows a toast and changes nothing, while unpicking is always allowed.
            if ((activity.selectedImages.size() ) >= activity.maxCount) {
                Toast.makeText(activity, "最多选择" + activity.maxCount + "张图片",
                        Toast.LENGTH_SHORT).show();
                return;
            }
            imageItem.selected = true;
            activity.selectedImages.put(imageItem.path, imageItem);
        }
        // Refreshing the label and grid after every accepted change keeps the shown count equal to
        // the map's size.
        activity.finishButton.setText("完成"
                + "(" + (activity.selectedImages.size() ) + "/"
                + activity.maxCount + ")");
        activity.imageAdapter.notifyDataSetChanged();
    }
}
