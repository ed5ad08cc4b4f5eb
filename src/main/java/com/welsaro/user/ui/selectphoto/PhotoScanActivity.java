/*
 * Shows a list of image URLs in a pager, opening on a given index, with a back button that closes
 * the screen. It fills in BaseActivity's steps: initData sets the layout, bindViews finds the
 * pager and back button, setListeners wires the button to this activity's onClick, and loadData
 * reads urls and position from the intent and builds the adapter.
 */
package com.welsaro.user.ui.selectphoto;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.welsaro.user.R;
import com.welsaro.user.photo.PhotoScanPagerAdapter;
import com.welsaro.user.base.BaseActivity;
import com.wscnydx.scanphoto.MyViewPager;

import java.util.List;

public class PhotoScanActivity extends BaseActivity {
    private List<String> urls;
    private ImageView backButton;
    private int position;
    private MyViewPager viewPager;
    private PhotoScanPagerAdapter urlAdapter;

    @Override
    public void onBundleReceived(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout must be set before bindViews looks up its views.
        setContentView(R.layout.view_viewpager);
    }

    @Override
    protected void bindViews() {
        viewPager = (MyViewPager) findViewById(R.id.view_pager);
        backButton = (ImageView) findViewById(R.id.vv_back);

    }

    @Override
    protected void setListeners() {
        backButton.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
     urls = getIntent().getStringArrayListExtra("urls");
        position = getIntent().getIntExtra("position", 0);
        urlAdapter = new PhotoScanPagerAdapter(urls);
        viewPager.setAdapter(urlAdapter);
        // Passing false jumps straight to the page with no scroll animation. position is 0 when
        // the extra is absent.
        viewPager.setCurrentItem(position, false);
    }

    /**
     * These lifecycle hooks do no work here.
     */
    @Override
    protected void afterRestart() {

    }
    @Override
    protected void afterStart() {

    }
    @Override
    protected void afterResume() {

    }



    @Override
    protected void afterPause() {

    }
    @Override
    protected void afterStop() {

    }

    @Override
    protected void afterDestroy() {

    }



    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.vv_back:
                finish();
                break;

            default:
                break;
        }

    }
}
