/*
 * Lists photo albums for the picker. Each row shows the first image's thumbnail as its cover, then
 * the album name and its image count. Rows are recycled, with their child views cached in a holder
 * stored in the view's tag.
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
import com.welsaro.user.vo.selectphoto.ImageBucket;

import java.util.List;

public class AlbumBucketAdapter extends BaseAdapter {
	private Context context;
	private List<ImageBucket> albums;

	public AlbumBucketAdapter(Context context, List<ImageBucket> albums) {
		this.context = context;
		this.albums = albums;
	}

	@Override
	public int getCount() {
		// albums must be non-null, since size() is called on it directly.
		return albums.size();
	}

	@Override
	public Object getItem(int i) {
		return albums.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BucketViewHolder holder;
		// Inflates a row and looks up its children only once. Recycled rows take the holder back
		// from the tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_selectphoto_bucket_list, null);
			holder = new BucketViewHolder();
			holder.coverView = (ImageView) convertView.findViewById(R.id.iv_cover);
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.countView = (TextView) convertView.findViewById(R.id.count);
			convertView.setTag(holder);
		} else {
			holder = (BucketViewHolder) convertView.getTag();
		}
		ImageBucket bucket = albums.get(position);
		if (bucket.images != null && bucket.images.size() > 0) {
			String imageId = bucket.images.get(0).imageId;
			String thumbnailPath = bucket.images.get(0).thumbnailPath;
			MyApplication.displayImage(holder.coverView, "file://" + thumbnailPath);
		} else {
			// Clearing the cover is needed because a recycled row would otherwise keep the
			// previous album's cover.
			holder.coverView.setImageBitmap(null);
		}
		holder.titleView.setText(bucket.folderName);
		// The count is followed by the measure word 张, so 12 becomes "12张".
		holder.countView.setText(bucket.count + "张");
		return convertView;
	}

	static class BucketViewHolder {
		private ImageView coverView;
		private TextView titleView;
		private TextView countView;
	}
}
