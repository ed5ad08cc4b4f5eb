/*
 * Feeds a sticky-header list of DiaryEntry items: each row shows the entry's time, and entries are
 * grouped under headers that are both keyed and labelled by the same getDate value. Views are
 * recycled through holders kept in the view tag.
 */
package com.welsaro.user.healthui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.uitl.LogUtil;
import com.welsaro.user.vo.DiaryEntry;
import com.stickylistheaders.StickyListHeadersAdapter;

import java.util.List;

public class HealthDiaryAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    private List<DiaryEntry> items;
    private Context context;
    private LayoutInflater inflater;

    public HealthDiaryAdapter(Context context, List<DiaryEntry> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public long getHeaderId(int i) {
        LogUtil.logInfo("Tag", "headerId: " + i + "\n");
        // The header id is the date value itself, so entries with equal dates must sit next to
        // each other to get one header per day. The log line runs on every call.
        return items.get(i).getDate();
    }

    @Override
    public View getHeaderView(int i, View convertView, ViewGroup viewGroup) {
        HeaderHolder holder;

        if (convertView == null) {
            holder = new HeaderHolder();
            convertView = inflater.inflate(R.layout.item_act_health_diary_header, viewGroup, false);
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
            convertView.setTag(holder);
        } else {
            holder = (HeaderHolder) convertView.getTag();
        }

        DiaryEntry item = items.get(i);
        // Because the id and the label both come from getDate, every row under one header shows
        // the same text: the date concatenated into a string.
        String date = "" + item.getDate();
        holder.dateView.setText(date);

        return convertView;
    }

    @Override
    public int getCount() {
        // Only getCount tolerates a null list; getItem, getView and the header methods call
        // items.get directly and need a non-null list.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ItemHolder holder;
        if (convertView == null) {
            holder = new ItemHolder();
            convertView = inflater.inflate(R.layout.item_act_health_diary, viewGroup, false);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        holder.timeView.setText(items.get(i).getTime());

        return convertView;
    }

    class HeaderHolder {
        TextView dateView;     // 头部日期
    }

    class ItemHolder {
        TextView timeView;    // item时间
    }
}
