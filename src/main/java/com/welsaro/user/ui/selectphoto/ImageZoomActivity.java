/*
 * Shows picked images full screen in a swipeable pager and lets the user delete them. The pager
 * opens at current_img_position, and PageChangeListener keeps position on the page in view.
 * DeleteClickListener removes that entry from both the shared list and the adapter's cached views.
 * Because the adapter holds the same list, getCount shrinks as soon as an image is removed.
 */
package com.welsaro.user.ui.selectphoto;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welsaro.user.R;
import com.welsaro.user.uitl.AppConfig;
import com.welsaro.user.uitl.image.ImageLoader;
import com.welsaro.user.vo.selectphoto.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages over AppConfig.selectedImages. images holds a reference to that list, not a copy, so
 * deletions here change the shared list.
 */
public class ImageZoomActivity extends Activity {   

	ViewPager viewPager;
    /**
     * Index of the page in view, read by DeleteClickListener. It starts from the intent extra, or
     * 0 when that extra is absent.
     */
    int position;
    private RelativeLayout rootLayout;
	List<ImageItem> images=new ArrayList<ImageItem>();
    PhotoPagerAdapter pagerAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.selectphoto_act_zoom);

        rootLayout=(RelativeLayout) findViewById(R.id.photo_relativeLayout);
        rootLayout.setBackgroundColor(0x70000000);

	    Button exitButton=  (Button) findViewById(R.id.photo_bt_exit);
	    exitButton.setOnClickListener(new ExitClickListener(this));

	    Button deleteButton= (Button) findViewById(R.id.photo_bt_del);
	    deleteButton.setOnClickListener(new DeleteClickListener(this));


        viewPager=(ViewPager)findViewById(R.id.viewpager);
        // pageListener is set by a field initializer, so it already exists here even though it is
        // declared at the end of the class.
        viewPager.setOnPageChangeListener(pageListener);
	    // This must run before the adapter is built, since the adapter keeps whichever list images
	    // refers to at that moment.
	    loadData();
        pagerAdapter=new PhotoPagerAdapter(images);

	    viewPager.setAdapter(pagerAdapter);
	    viewPager.setCurrentItem(this.position);

	}

	private void loadData(){
        position=this.getIntent().getIntExtra("current_img_position",0);
	    this.images= AppConfig.selectedImages;
	}

    final void removeImage(int position){
        // Same as position < size, so with three images index 3 is ignored.
        if(position+1<=images.size()){
            images.remove(position);
        }
    }

    final void clearImages(){
        this.images.clear();
    }

    /**
     * Builds one ImageView per image up front and hands out those same views as pages. imageViews
     * must be shortened with removeItem whenever an image leaves the list, or pages and images
     * fall out of step.
     */
    class PhotoPagerAdapter extends PagerAdapter {

        private List<ImageItem> images=new ArrayList<ImageItem>();
        private ArrayList<ImageView> imageViews=new ArrayList<ImageView>();


        public PhotoPagerAdapter(List<ImageItem> images) {
            super();
            this.images = images;
            int count = images.size();
            for (int index = 0; index != count; index++) {
                ImageView imageView = new ImageView (ImageZoomActivity.this);
                ImageLoader.getInstance(ImageZoomActivity.this).displayImage(imageView, null, images.get(index).thumbnailPath, false);
                ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                imageView.setLayoutParams (params);
                imageViews.add(imageView);
            }
        }


        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone makes notifyDataSetChanged rebuild all pages after a
            // deletion.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ImageView imageView=imageViews.get(position);
            ((ViewPager) container).addView(imageView);
            // The view itself is the page key, which isViewFromObject matches by identity.
            return imageView;
        }




        public void removeItem(int position) {
            if(position+1 <= imageViews.size()){
                imageViews.remove(position);
            }
        }

        @Override
        public void destroyItem(View container, int position,Object object) {
            // After removeItem the cache can be shorter than the pager expects, so an index past
            // its end is skipped.
            if(imageViews.size()>=position+1){
                ((ViewPager) container).removeView(imageViews.get(position));
            }
        }

        @Override
        public boolean isViewFromObject(View container, Object object) {
            return (container == object);
        }


        @Override
        public int getCount() {
            return images.size();
        }
    }

    private ViewPager.OnPageChangeListener pageListener = new PageChangeListener(this);

}
