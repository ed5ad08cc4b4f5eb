package com.welsaro.user.view;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Background behind the guide pages: its colour blends from one page's colour to the next as
 * the ViewPager is swiped. Page events are handed on to the listener set here.
 */
public class ColorAnimationView extends View implements ViewPager.OnPageChangeListener {

	private static final int[] COLORS = {0xffff8080, 0xff8080ff, 0xffffd080, 0xff80d0a0};

	private final ArgbEvaluator evaluator = new ArgbEvaluator();
	private ViewPager.OnPageChangeListener listener;
	private int pageCount = COLORS.length;

	public ColorAnimationView(Context context) {
		this(context, null);
	}

	public ColorAnimationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(COLORS[0]);
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	public void setUpWithViewPager(ViewPager pager, int pageCount) {
		this.pageCount = pageCount;
		pager.setOnPageChangeListener(this);
		onPageScrolled(pager.getCurrentItem(), 0, 0);
	}

	private int colorOf(int page) {
		return COLORS[Math.min(page, pageCount - 1) % COLORS.length];
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		setBackgroundColor((Integer) evaluator.evaluate(positionOffset, colorOf(position), colorOf(position + 1)));
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
