/*
 * Shows the images picked for a post as a grid. The grid ends with an add-picture cell until there
 * are eight images. Counting, item lookup and the add-cell test all follow the size of items, so
 * replacing the list through setItems, which notifies the view, is what moves or removes the add
 * cell.
 */
package com.welsaro.user.photo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welsaro.user.R;
import com.welsaro.user.application.MyApplication;
import com.welsaro.user.vo.selectphoto.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class PublishGridAdapter extends BaseAdapter {
	private Context context;
	private List<ImageItem> items = new ArrayList<ImageItem>();

	public PublishGridAdapter(Context context, List<ImageItem> items) {
		this.context = context;
		this.items = items;
	}

	// the cell right after the last image is the "add picture" button
	private boolean isAddPosition(int position) {
		// Example: with 3 images, positions 0 to 2 are images and 3 is the add cell. A null list
		// makes position 0 the add cell.
		return position == (items == null ? 0 : items.size());
	}

	public void setItems(List<ImageItem> items) {
		// The call is ignored while the current list is null, so once the adapter holds null it
		// keeps it.
		if (this.items != null) {
			this.items = items;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		if (items == null) {
			return 1;
		} else {
			// Examples: 0 images gives 1 cell, 7 gives 8, and 8 gives 8 with no add cell.
			return items.size() >= 8 ? items.size() : items.size() + 1;
		}
	}

	@Override
	public Object getItem(int position) {
		// At exactly eight images every position is an image. Otherwise the add cell and any
		// out-of-range position return null.
		if (items != null && items.size() == 8) {
			return items.get(position);
		} else if (items != null && position >= 0 && position < items.size()) {
			return items.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call, with no recycling, hence the lint suppression.
		// Because of this, image cells never inherit the add cell's background.
		View view = View.inflate(context, R.layout.item_selectphoto_publish, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.item_grid_image);
		if (isAddPosition(position)) {
			imageView.setImageResource(R.drawable.btn_selectphoto_add_pic);
			imageView.setBackgroundResource(R.color.bg_grayss);
		} else {
			ImageItem item = items.get(position);
			MyApplication.displayImage(imageView, "file://" + item.thumbnailPath);
		}

		return view;
	}
}
