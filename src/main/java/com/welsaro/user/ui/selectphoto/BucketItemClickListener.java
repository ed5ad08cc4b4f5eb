package com.welsaro.user.ui.selectphoto;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

/**
 * Opens the image grid for the tapped bucket with its images, its name and the room left under the limit. Request 6666
 * is the code onActivityResult matches.
 */
class BucketItemClickListener implements AdapterView.OnItemClickListener {
    final ImageBucketChooseActivity activity;

    BucketItemClickListener(ImageBucketChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        this.activity.selectBucket(position);
        Intent intent = new Intent(this.activity, ImageChooseActivity.class);
        // The cast is needed because putExtra takes a Serializable here.
        intent.putExtra("image_list", (Serializable)this.activity.buckets.get(position).images);
        intent.putExtra("buck_name", this.activity.buckets.get(position).folderName);
        intent.putExtra("can_add_image_size", this.activity.maxImageCount - this.activity.selectedImages.size());
        this.activity.startActivityForResult(intent,6666);

    }
}
