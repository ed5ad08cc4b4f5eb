/*
 * Shows reply strings, one text row each. The row layout is inflated only for new rows, and
 * recycled rows reuse the ReplyViewHolder kept in their tag. setReplies swaps the list and calls
 * notifyDataSetChanged so the list redraws.
 */
package com.welsaro.user.adapter.doctor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welsaro.user.R;

import java.util.ArrayList;
import java.util.List;

public class ReplyAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<String> replies = new ArrayList<String>();

	public ReplyAdapter(List<String> replies,Context context) {
		this.context = context;
		this.replies = replies;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	public void setReplies(List<String> replies) {
		this.replies = replies;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so no row is requested.
		return replies == null ? 0 : replies.size();
	}

	@Override
	public Object getItem(int position) {
		return replies.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReplyViewHolder holder = null;
		String reply = replies.get(position);
		if (convertView == null) {
			holder = new ReplyViewHolder();
			convertView = inflater.inflate(
					R.layout.item_remoteclinic_video_update, null);
			holder.replyText = (TextView) convertView
					.findViewById(R.id.rv_ircvuReply);
			convertView.setTag(holder);
		} else {
			holder = (ReplyViewHolder) convertView.getTag();
		}
		// The text is set on every bind because a recycled row still holds the previous reply.
		holder.replyText.setText(reply);
		return convertView;
	}

	static class ReplyViewHolder {
		TextView replyText;
	}

}
