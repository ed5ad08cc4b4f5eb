/*
 * Grows a header row while the user drags down from the top, and starts a refresh or a load-more
 * from list gestures. The header and footer are TextViews whose heights carry the state: 1 px
 * means hidden, and the header's height also picks its prompt text. onTouchEvent tracks raw Y from
 * one move to the next. The refreshing and loading flags block a second request until stopRefresh
 * or stopLoadMore clears them. The footer joins the list on the first setAdapter call.
 */
package com.welsaro.user.view.xListView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with pull-down refresh and load-more. The refresh header is list position 0 (rows
 * start at 1). Pulling the first row down past the header height and letting go calls
 * onRefresh; tapping the footer or pulling up at the end calls onLoadMore (when enabled). The
 * caller ends them with stopRefresh / stopLoadMore.
 */
public class XListView extends ListView implements View.OnClickListener {

	public interface XListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private XListViewListener listener;
	private final TextView header;
	private final TextView footer;
	private final int headerHeight;
	private String refreshTime;
	private boolean refreshing;
	private boolean loading;
	private boolean pullLoadEnable;
	private boolean footerAdded;
	/**
	 * Raw Y of the last touch, or -1 between gestures so that the first move counts as no
	 * distance.
	 */
	private float lastY = -1;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 60 dp in pixels. It serves as the release threshold, as the header height while
		// refreshing, and as the height of the enabled footer.
		headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
				getResources().getDisplayMetrics());
		header = row(context);
		// Starts at 1 px, the hidden height that setHeaderHeight never goes below.
		header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1));
		// Not selectable, but it still counts as position 0 in the list.
		addHeaderView(header, null, false);
		footer = row(context);
		footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1));
		footer.setOnClickListener(this);
	}

	private static TextView row(Context context) {
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setTextColor(0xff888888);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		return view;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer is added only once, then sized from pullLoadEnable, which may have been set
		// before the adapter.
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footer, null, false);
			setPullLoadEnable(pullLoadEnable);
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(XListViewListener listener) {
		this.listener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		// Clears loading, so startLoadMore can fire again right away.
		loading = false;
		// A list row cannot be GONE, so a disabled footer is an empty 1 px row.
		footer.setText(enable ? "查看更多" : "");
		footer.getLayoutParams().height = enable ? headerHeight : 1;
		footer.requestLayout();
	}

	public void setRefreshTime(String time) {
		refreshTime = time;
	}

	public void stopRefresh() {
		refreshing = false;
		setHeaderHeight(1);
	}

	public void stopLoadMore() {
		loading = false;
		footer.setText(pullLoadEnable ? "查看更多" : "");
	}

	private void setHeaderHeight(int height) {
		// The height is clamped to 1 px, but the prompt uses the unclamped value, so a pull past
		// headerHeight shows the release text.
		header.getLayoutParams().height = Math.max(1, height);
		if (refreshing) {
			header.setText("正在刷新...");
		} else {
			header.setText(height > headerHeight ? "松开刷新数据" : "下拉刷新");
		}
		// The last refresh time shows only while the header is open.
		if (refreshTime != null && height > 1) {
			header.append("\n最近更新: " + refreshTime);
		}
		header.requestLayout();
	}

	private void startLoadMore() {
		// Nothing happens while disabled, while a load is running, or with no listener. The
		// loading flag blocks repeats until stopLoadMore.
		if (pullLoadEnable && !loading && listener != null) {
			loading = true;
			footer.setText("正在加载...");
			listener.onLoadMore();
		}
	}

	@Override
	public void onClick(View v) {
		startLoadMore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				// With no previous Y, as on the first move after a lift, the move counts as no
				// distance.
				float deltaY = lastY < 0 ? 0 : ev.getRawY() - lastY;
				lastY = ev.getRawY();
				int height = header.getLayoutParams().height;
				// The header is pulled only at the top and never while refreshing. Once the header
				// is open, upward moves shrink it too. From 1 px, a 40 px drag down gives 21.
				if (!refreshing && getFirstVisiblePosition() == 0 && (height > 1 || deltaY > 0)) {
					// Half of the finger's move goes to the header.
					setHeaderHeight((int) (height + deltaY / 2));
					setSelection(0);
					// Consumes the move so that ListView does not scroll at the same time.
					return true;
				}
				// An upward drag while the last position (the footer) is visible, and with at
				// least one data row, starts load-more.
				if (deltaY < 0 && getLastVisiblePosition() == getCount() - 1 && getCount() > getHeaderViewsCount()
						+ getFooterViewsCount()) {
					startLoadMore();
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				lastY = -1;
				if (!refreshing && header.getLayoutParams().height > 1) {
					// Released past headerHeight with a listener set: the header stays open at
					// headerHeight and a refresh starts. Otherwise it collapses.
					if (header.getLayoutParams().height > headerHeight && listener != null) {
						refreshing = true;
						setHeaderHeight(headerHeight);
						listener.onRefresh();
					} else {
						setHeaderHeight(1);
					}
				}
				break;
		}
		return super.onTouchEvent(ev);
	}
}
