/*
 * Holds the look of one swipe-menu button. SwipeMenuListView reads the package-private fields
 * directly when it measures and draws the menu, so the setters only store values.
 */
package com.welsaro.user.view.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

/**
 * One button of a swipe menu: background, width in pixels and a title (size in sp).
 */
public class SwipeMenuItem {

	private final Context context;
	Drawable background;
	int width;
	String title;
	float titleSize;
	int titleColor;

	public SwipeMenuItem(Context context) {
		this.context = context;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Converts sp to pixels with the screen's metrics at call time, so titleSize holds pixels: 15
	 * sp at a scaled density of 2 gives 30 px. Left unset, it stays 0.
	 */
	public void setTitleSize(int sp) {
		titleSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
				context.getResources().getDisplayMetrics());
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}
}
