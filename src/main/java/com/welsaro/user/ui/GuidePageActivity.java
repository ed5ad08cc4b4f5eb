/*
 * Shows the three guide images in a ViewPager of fragments, with a row of dot indicators and a
 * ColorAnimationView attached to the pager. onCreate binds the views, then installs the adapter
 * and indicators, then the animation view's page listener; initAdapter needs the pager and dot
 * container found first. A disabled dot marks the current page, and tapping a dot moves the pager
 * and swaps which dot is disabled. Only the last page's fragment shows the begin button.
 */
package com.welsaro.user.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.view.ColorAnimationView;

public class GuidePageActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Its length fixes the page count, the number of dots read from the layout and the last page
	 * index.
	 */
	private static final int[] guideImages = new int[] { R.drawable.guide_page1, R.drawable.guide_page2, R.drawable.guide_page3 };
	private ColorAnimationView animationView;
	private ViewPager viewPager;
	/**
	 * 小圆点容器
	 */
	private LinearLayout indicatorContainer;
	boolean isReady = false;
	/**
	 * 小圆点图片
	 */
	private ImageView[] indicators;
	/**
	 * Index of the dot currently disabled; updateIndicator keeps it in step with the page shown.
	 */
	private int currentPage;

	/**
	 * 选择当前页面
	 * 
	 * @param position
	 */
	private void selectPage(int position) {
		// Out-of-range positions are ignored.
		if (position >= 0 && position < guideImages.length) {
			viewPager.setCurrentItem(position);
		}
	}

	/**
	 * 更新小圆点状态
	 * 
	 * @param position
	 */
	final void updateIndicator(int position) {
		// Does nothing for an out-of-range position or for the page already current; otherwise it
		// disables the new dot and re-enables the old one, e.g. moving from 0 to 2 disables dot 2
		// and enables dot 0.
		if (position >= 0 && position <= guideImages.length - 1 && currentPage != position) {
			indicators[position].setEnabled(false);
			indicators[currentPage].setEnabled(true);
			currentPage = position;
		}
	}

	/**
	 * 初始化小圆点
	 */
	private void initIndicators() {
		indicators = new ImageView[guideImages.length];
		for (int i = 0; i < guideImages.length; i++) {
			// indicatorContainer must have at least three ImageView children, because getChildAt
			// returns null past its end and the next line would throw.
			indicators[i] = (ImageView) indicatorContainer.getChildAt(i);
			indicators[i].setEnabled(true);
			indicators[i].setOnClickListener(this);
			// The tag is the page index that onClick reads back.
			indicators[i].setTag(i);
		}
		currentPage = 0;
		indicators[currentPage].setEnabled(false);
	}

	protected void initViews() {
		animationView = (ColorAnimationView) findViewById(R.id.ColorAnimationView);
		viewPager = (ViewPager) findViewById(R.id.vp_welcome);
		indicatorContainer = (LinearLayout) findViewById(R.id.ll_welcome);
	}

	protected void initListeners() {
		animationView.setOnPageChangeListener(new GuidePageChangeListener(this));
	}

	protected void initAdapter() {
		GuidePagerAdapter adapter = new GuidePagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		animationView.setUpWithViewPager(viewPager, guideImages.length);
		initIndicators();
	}

	@Override
	public void onClick(View v) {
		// Only the dots register this listener, and their tags are Integer indices.
		int page = (Integer) v.getTag();
		selectPage(page);
		updateIndicator(page);
	}
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_page);
		initViews();
		initAdapter();
		initListeners();
	}

	public class GuidePagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

		public GuidePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls this only when the fragment manager holds no fragment for
			// the position; the position travels in the fragment's arguments.
			return new GuidePageFragment(position);
		}

		@Override
		public int getCount() {
			return guideImages.length;
		}

	}

	public static class GuidePageFragment extends Fragment {
		private int position;

		// The system re-creates a restored page with this constructor; its position comes from the arguments.
		public GuidePageFragment() {
		}

		public GuidePageFragment(int position) {
			Bundle args = new Bundle();
			args.putInt("position", position);
			setArguments(args);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// The field is filled here from the arguments, since neither constructor sets it.
			position = getArguments().getInt("position");
			View view = View.inflate(getActivity(), R.layout.layout_guide_page, null);
			ImageView picView = (ImageView) view.findViewById(R.id.iv_pic);
			picView.setImageResource(guideImages[position]);
			TextView beginView = (TextView) view.findViewById(R.id.tv_begin);
			// Hidden by default, so only the last page, index 2, shows the button.
			beginView.setVisibility(View.INVISIBLE);
			if (position == guideImages.length - 1) {// 只在最后一页才显示
				beginView.setVisibility(View.VISIBLE);
				beginView.setOnClickListener(new GuideLoginClickListener(this));
			}
			return view;
		}

	}

}
