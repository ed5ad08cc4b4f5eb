/*
 * Closes the album list with result 8888, putting every image gathered across albums under
 * image_list inside bundleData.
 */
package com.welsaro.user.ui.selectphoto;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.io.Serializable;

class BucketConfirmClickListener implements View.OnClickListener {
    final ImageBucketChooseActivity activity;

    BucketConfirmClickListener(ImageBucketChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle=new Bundle();
        // The cast holds because selectedImages is created as an ArrayList and is only ever
        // appended to.
        bundle.putSerializable("image_list",(Serializable)activity.selectedImages);
        Intent intent =new Intent();
        intent.putExtra("bundleData", bundle);
        activity.setResult(8888,intent);
        this.activity.finish();
    }

}
