package com.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * ListView with section headers. Each section's first row carries its header above it, and the
 * header of the section at the top of the list stays pinned there until the next section's
 * header pushes it up. Positions stay those of the StickyListHeadersAdapter.
 */
public class StickyListHeadersListView extends ListView {

	private StickyListHeadersAdapter adapter;
	private View pinnedHeader;
	private SectionAdapter sectionAdapter;

	public StickyListHeadersListView(Context context) {
		super(context);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(StickyListHeadersAdapter adapter) {
		this.adapter = adapter;
		pinnedHeader = null;
		if (sectionAdapter != null) {
			sectionAdapter.delegate.unregisterDataSetObserver(sectionAdapter.observer);
		}
		sectionAdapter = adapter == null ? null : new SectionAdapter(adapter);
		super.setAdapter(sectionAdapter);
	}

	private boolean startsSection(int position) {
		return position == 0 || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int first = getFirstVisiblePosition();
		if (adapter == null || getChildCount() == 0 || first >= adapter.getCount()) {
			return;
		}
		pinnedHeader = adapter.getHeaderView(first, pinnedHeader, this);
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		pinnedHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		pinnedHeader.layout(0, 0, width, pinnedHeader.getMeasuredHeight());
		int top = getPaddingTop();
		// The next section's row pushes the pinned header up as it arrives.
		if (getChildCount() > 1 && first + 1 < adapter.getCount() && startsSection(first + 1)) {
			top = Math.min(top, getChildAt(1).getTop() - pinnedHeader.getMeasuredHeight());
		}
		canvas.save();
		canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight());
		canvas.translate(getPaddingLeft(), top);
		pinnedHeader.draw(canvas);
		canvas.restore();
	}

	/** Full width; a fixed height from the row's own layout is kept. */
	private static LinearLayout.LayoutParams rowParams(View view) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		int height = params != null && params.height > 0 ? params.height : LinearLayout.LayoutParams.WRAP_CONTENT;
		return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
	}

	/** Wraps each row in a LinearLayout with the section header above it (shown on first rows). */
	private class SectionAdapter extends BaseAdapter {
		private final StickyListHeadersAdapter delegate;
		private final DataSetObserver observer;

		SectionAdapter(StickyListHeadersAdapter delegate) {
			this.delegate = delegate;
			observer = new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			};
			delegate.registerDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return delegate.getCount();
		}

		@Override
		public Object getItem(int position) {
			return delegate.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return delegate.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return delegate.hasStableIds();
		}

		@Override
		public int getViewTypeCount() {
			return delegate.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			return delegate.getItemViewType(position);
		}

		@Override
		public boolean isEnabled(int position) {
			return delegate.isEnabled(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout row = (LinearLayout) convertView;
			View header = null;
			View item = null;
			if (row == null) {
				row = new LinearLayout(parent.getContext());
				row.setOrientation(LinearLayout.VERTICAL);
			} else {
				header = row.getChildAt(0);
				item = row.getChildAt(1);
			}
			View newHeader = delegate.getHeaderView(position, header, parent);
			View newItem = delegate.getView(position, item, parent);
			if (newHeader != header || newItem != item) {
				row.removeAllViews();
				row.addView(newHeader, rowParams(newHeader));
				row.addView(newItem, rowParams(newItem));
			}
			newHeader.setVisibility(startsSection(position) ? View.VISIBLE : View.GONE);
			return row;
		}
	}
}
