/*
 * Base adapter for single-text pick lists. It holds the list and handles count, item, id and row
 * recycling. Subclasses supply only the text for one item through nameOf, which getView puts into
 * the row's TextView.
 */
package com.welsaro.user.adapter3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welsaro.user.R;

import java.util.List;

/**
 * One-line rows (popupwindow_select_item) showing each item's name, for the hospital, department
 * and doctor-level pick lists.
 */
abstract class NameListAdapter<T> extends BaseAdapter {

	private final Context context;
	/**
	 * Package-private so subclasses and other classes in the package can read it directly.
	 */
	List<T> items;

	NameListAdapter(List<T> items, Context context) {
		this.items = items;
		this.context = context;
	}

	/**
	 * Called for each row being bound. It receives the item at that position and must not fail on
	 * it.
	 */
	abstract String nameOf(T item);

	void setItems(List<T> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list shows no rows.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.popupwindow_select_item, null);
		}
		((TextView) convertView.findViewById(R.id.tv_ppwText)).setText(nameOf(items.get(position)));
		return convertView;
	}
}
