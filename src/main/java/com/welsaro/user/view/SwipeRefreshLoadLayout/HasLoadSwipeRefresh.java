/*
 * Adds load-more to a SwipeRefreshLayout by watching touches before normal dispatch: it remembers
 * where a gesture began and, on release after an upward drag longer than the touch slop, inspects
 * the first AbsListView child. If that list has rows, shows its last one, and neither a load nor a
 * refresh is running, it marks loading, adds a footer and calls the listener. The loading flag
 * keeps blocking new loads until the caller passes false to setLoading.
 */
package com.welsaro.user.view.SwipeRefreshLoadLayout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * SwipeRefreshLayout (pull down to refresh) that also loads more: pulling up when the list inside
 * shows its last row calls onLoadMore and shows a "正在加载..." footer until setLoading(false).
 */
public class HasLoadSwipeRefresh extends SwipeRefreshLayout {

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private OnLoadMoreListener loadListener;
	private final int touchSlop;
	/**
	 * Raw screen Y, so the start and end of a gesture stay comparable while the list scrolls under
	 * the finger.
	 */
	private float downY;
	private boolean loading;
	private TextView footer;
	private boolean footerShown;

	public HasLoadSwipeRefresh(Context context) {
		this(context, null);
	}

	public HasLoadSwipeRefresh(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnLoadListener(OnLoadMoreListener listener) {
		loadListener = listener;
	}

	/** The list is the first AbsListView among the children, looked up each time. */
	private AbsListView list() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof AbsListView) {
				return (AbsListView) child;
			}
		}
		return null;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = event.getRawY();
		} else if (event.getActionMasked() == MotionEvent.ACTION_UP && downY - event.getRawY() > touchSlop) {
			AbsListView list = list();
			if (list != null && list.getAdapter() != null && list.getCount() > 0
					&& list.getLastVisiblePosition() == list.getCount() - 1 && !loading && !isRefreshing()
					&& loadListener != null) {
				setLoading(true);
				loadListener.onLoadMore();
			}
		}
		// Every event is passed on, so the refresh pull and list scrolling work as before.
		return super.dispatchTouchEvent(event);
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
		AbsListView list = list();
		// For a list that is not a ListView the flag is still set but no footer is shown.
		if (!(list instanceof ListView)) {
			return;
		}
		ListView listView = (ListView) list;
		// The footer is built once and reused for each load.
		if (footer == null) {
			footer = new TextView(getContext());
			footer.setGravity(Gravity.CENTER);
			footer.setPadding(0, 30, 0, 30);
			footer.setText("正在加载...");
		}
		// footerShown keeps the same footer from being added twice or removed when absent; the
		// false argument makes the footer row not selectable.
		if (loading && !footerShown) {
			listView.addFooterView(footer, null, false);
		} else if (!loading && footerShown) {
			listView.removeFooterView(footer);
		}
		footerShown = loading;
	}
}
