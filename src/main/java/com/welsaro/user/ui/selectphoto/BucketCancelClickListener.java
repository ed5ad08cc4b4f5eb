/*
 * Closes the album list with result 8888 and an empty bundle, matching the back key. The confirm
 * button uses the same code, so only the missing image_list marks this as a cancel.
 */
package com.welsaro.user.ui.selectphoto;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class BucketCancelClickListener implements View.OnClickListener {
    final ImageBucketChooseActivity activity;

    BucketCancelClickListener(ImageBucketChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle=new Bundle();
        Intent intent =new Intent();
        intent.putExtra("bundleData", bundle);
        activity.setResult(8888,intent);
        this.activity.finish();
    }
}
