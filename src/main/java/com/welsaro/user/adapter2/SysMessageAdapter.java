/*
 * ListView adapter for system messages. Each row shows the title, time and content exactly as the
 * SysMessageVo returns them.
 */
package com.welsaro.user.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.vo.SysMessageVo;

import java.util.List;

/**
 * 系统消息列表: 标题, 时间, 内容
 */
public class SysMessageAdapter extends BaseAdapter {

	private List<SysMessageVo> messages;
	private final Context context;

	public SysMessageAdapter(List<SysMessageVo> messages, Context context) {
		this.messages = messages;
		this.context = context;
	}

	/**
	 * Replaces the list reference and triggers a redraw. Passing null clears the list.
	 */
	public void setMessages(List<SysMessageVo> messages) {
		this.messages = messages;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return messages == null ? 0 : messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with a null parent, so layout parameters on the row root in XML are
			// ignored.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_myfujia_system_message, null);
		}
		SysMessageVo message = messages.get(position);
		((TextView) convertView.findViewById(R.id.tv_imsmTitle)).setText(message.getTitle());
		((TextView) convertView.findViewById(R.id.tv_imsmTime)).setText(message.getTime());
		((TextView) convertView.findViewById(R.id.tv_imsmContent)).setText(message.getContent());
		return convertView;
	}
}
