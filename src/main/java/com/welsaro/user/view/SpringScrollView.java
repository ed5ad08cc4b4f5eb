package com.welsaro.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that can be pulled a little past either end and springs back on release, and
 * reports each new scroll position.
 */
public class SpringScrollView extends ScrollView {

	public interface OnScrollListener {
		void onScroll(int y);
	}

	private OnScrollListener listener;

	public SpringScrollView(Context context) {
		super(context);
	}

	public SpringScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollListener(OnScrollListener listener) {
		this.listener = listener;
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
			int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		// A finger may pull the content up to 1/5 of the height past its end.
		int bounce = isTouchEvent ? getHeight() / 5 : maxOverScrollY;
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
				bounce, isTouchEvent);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (listener != null) {
			listener.onScroll(t);
		}
	}
}
