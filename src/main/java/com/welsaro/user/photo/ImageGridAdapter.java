/*
 * Shows a grid of local image thumbnails for the photo picker. Selected items get a tag icon and a
 * highlighted background. Each cell reads selected from its ImageItem, so a change in selection
 * shows up once the items are updated and the adapter is notified.
 */
package com.welsaro.user.photo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.application.MyApplication;
import com.welsaro.user.vo.selectphoto.ImageItem;

import java.util.List;

public class ImageGridAdapter extends BaseAdapter {
	private Context context;
	private List<ImageItem> items;

	public ImageGridAdapter(Context context, List<ImageItem> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list gives an empty grid instead of failing.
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
		ImageViewHolder holder;
		// Inflates and looks up the children once per cell. Recycled cells take the holder back
		// from the tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_selectphoto_image_list, null);
			holder = new ImageViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.image);
			holder.selectedTagView = (ImageView) convertView.findViewById(R.id.selected_tag);
			holder.selectedBgView = (TextView) convertView.findViewById(R.id.image_selected_bg);
			convertView.setTag(holder);
		} else {
			holder = (ImageViewHolder) convertView.getTag();
		}

		ImageItem item = items.get(position);
		MyApplication.displayImage(holder.imageView, "file://" + item.thumbnailPath);
		// Both branches set the tag drawable, its visibility and the background, because a
		// recycled cell still carries the state of whichever item it showed last.
		if (item.selected) {
			holder.selectedTagView.setImageDrawable(context.getResources().getDrawable(R.drawable.selectphoto_tag_selected));
			holder.selectedTagView.setVisibility(View.VISIBLE);
			holder.selectedBgView.setBackgroundResource(R.drawable.selectphoto_image_selected);
		} else {
			holder.selectedTagView.setImageDrawable(null);
			holder.selectedTagView.setVisibility(View.GONE);
			holder.selectedBgView.setBackgroundResource(R.color.light_gray);
		}

		return convertView;
	}

	static class ImageViewHolder {
		private ImageView imageView;
		private ImageView selectedTagView;
		private TextView selectedBgView;
	}

}
