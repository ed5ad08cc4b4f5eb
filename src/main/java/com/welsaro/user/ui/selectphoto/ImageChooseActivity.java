/*
 * Shows one album's images in a grid and lets the user tick up to a given number of them.
 * ImageItemClickListener keeps selectedImages, keyed by path, in step with each item's selected
 * flag and refreshes the finish button's count. The finish button, the action view and the back
 * key all return the picks the same way: as a list under image_list in bundleData with result
 * 6666.
 */
package com.welsaro.user.ui.selectphoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.photo.ImageGridAdapter;
import com.welsaro.user.vo.selectphoto.ImageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageChooseActivity extends Activity{

    private TextView titleView;
    private GridView gridView;
    ImageGridAdapter imageAdapter;
    Button finishButton;
    private TextView actionView;

    List<ImageItem> images = new ArrayList<ImageItem>();
    /**
     * Keyed by image path, so one image is held only once. It starts empty on each open, whatever
     * selected flags the incoming items carry.
     */
    HashMap<String,ImageItem> selectedImages =new HashMap<String,ImageItem>();

    private String bucketName;
    int maxCount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selectphoto_act_image_choose);
        // A missing extra gives an empty grid rather than a null list.
        images=(List<ImageItem>)this.getIntent().getSerializableExtra("image_list");

        if(images==null){
            images=new ArrayList<ImageItem>();
        }

        bucketName=this.getIntent().getStringExtra("buck_name");
        if(TextUtils.isEmpty(bucketName)){
            bucketName="请选择";
        }

        // Room left under the overall limit, or 8 when the extra is absent. With 0, every tap is
        // refused.
        maxCount=this.getIntent().getIntExtra("can_add_image_size",8);

        setupViews();
        bindListeners();
    }

    private void setupViews() {
        titleView=(TextView)this.findViewById(R.id.title);
        titleView.setText(bucketName);
        gridView=(GridView)this.findViewById(R.id.gridview);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        imageAdapter=new ImageGridAdapter(ImageChooseActivity.this,images);
        gridView.setAdapter(imageAdapter);

        finishButton=(Button)this.findViewById(R.id.finish_btn);
        actionView=(TextView)this.findViewById(R.id.action);
        // The label has the form 完成(picked/max), so an album opened with room for 5 starts at
        // 完成(0/5).
        finishButton.setText("完成"+ "(" + (selectedImages.size() ) + "/" + maxCount + ")");

        imageAdapter.notifyDataSetChanged();
    }

    private void bindListeners(){
        finishButton.setOnClickListener(new FinishButtonClickListener(this));
        gridView.setOnItemClickListener(new ImageItemClickListener(this));
        actionView.setOnClickListener(new ActionClickListener(this));
    }

   
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Bundle bundle=new Bundle();
            ArrayList<ImageItem> sendDataList=new ArrayList<ImageItem>(selectedImages.values());

            bundle.putSerializable("image_list",sendDataList);
            Intent intent =new Intent();
            intent.putExtra("bundleData", bundle);
            setResult(6666,intent);
            finish();
        }
        return super.onKeyUp(keyCode, event);
    }



}
