/*
 * Lists the device's photo albums and gathers picks from one or more of them. Tapping an album
 * opens ImageChooseActivity with that album's images and the room still left under the limit. Each
 * return under request code 6666 merges its picks into selectedImages. The confirm button sends
 * the merged list back with result 8888, while the cancel button and back key send 8888 with an
 * empty bundle. buckets, maxImageCount and selectedImages are package-visible so the listener
 * classes can read and change them.
 */
package com.welsaro.user.ui.selectphoto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.photo.AlbumBucketAdapter;
import com.welsaro.user.uitl.LogUtil;
import com.welsaro.user.uitl.image.ImageScanner;
import com.welsaro.user.vo.selectphoto.ImageBucket;
import com.welsaro.user.vo.selectphoto.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class ImageBucketChooseActivity extends Activity {

    private ImageScanner imageScanner;
    private ListView bucketListView;
    private AlbumBucketAdapter bucketAdapter;

    /**
     * initData replaces this with the scanner's list, and initViews builds the adapter on that
     * same list, so initData must run first.
     */
    List<ImageBucket> buckets = new ArrayList<ImageBucket>();
    /**
     * Total images allowed across all albums, read from can_add_image_size, or 8 when that extra
     * is absent. With 8 allowed and 3 picked, the next album opens with room for 5.
     */
    int maxImageCount;
    List<ImageItem> selectedImages = new ArrayList<ImageItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selectphoto_act_image_bucket_choose);
        imageScanner = ImageScanner.getInstance(getApplicationContext());
        initData();
        initViews();

    }

    private void initData() {
        buckets = imageScanner.getBucketList(false);
        maxImageCount=getIntent().getIntExtra("can_add_image_size",8);
    }

    /**
     * Marks only the bucket at position as selected and redraws the list. A position outside the
     * list leaves every bucket unselected.
     */
    final void selectBucket(int position){
        int count = buckets.size();
        for (int i = 0; i != count; i++) {
            if (i == position) {
                buckets.get(i).selected = true;
            }
            else {
                buckets.get(i).selected = false;
            }
        }
        bucketAdapter.notifyDataSetChanged();
    }

    private void initViews() {
        bucketListView = (ListView) findViewById(R.id.listview);
        bucketAdapter = new AlbumBucketAdapter(this, buckets);
        bucketListView.setAdapter(bucketAdapter);
        ((TextView) findViewById(R.id.title)).setText("相册");

        bucketListView.setOnItemClickListener(new BucketItemClickListener(this));
        TextView actionSure=((TextView)findViewById(R.id.actionSure));
        actionSure.setVisibility(View.VISIBLE);
        actionSure.setOnClickListener(new BucketConfirmClickListener(this));
        ((TextView) findViewById(R.id.action)).setOnClickListener(new BucketCancelClickListener(this));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data==null){
            return;
        }
        // Only the request code is checked, so any return from the grid that carries data is
        // merged, whatever its result code.
        switch (requestCode){
            case 6666:
                Bundle bundle=new Bundle();
                bundle = data.getBundleExtra("bundleData");
                List<ImageItem> incomingDataList = (List<ImageItem>) bundle.getSerializable("image_list");
                if(incomingDataList!=null){
                    // Picks from several buckets add up across returns; a photo already picked is
                    // not added twice.
                    for (ImageItem item : incomingDataList) {
                        boolean picked = false;
                        // Example: with a.jpg already picked, an incoming a.jpg and b.jpg add only
                        // b.jpg.
                        for (ImageItem old : selectedImages) picked |= old.path.equals(item.path);
                        if (!picked) selectedImages.add(item);
                    }
                }
                LogUtil.logError("ImageBucketChooseActivity", "收到了incomingDataList:" + incomingDataList.size());
                break;

        }
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key gives the same empty result as the cancel button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Bundle bundle=new Bundle();
            Intent intent =new Intent();
            intent.putExtra("bundleData", bundle);
            setResult(8888,intent);
            finish();
        }
        return super.onKeyUp(keyCode, event);
    }


}
