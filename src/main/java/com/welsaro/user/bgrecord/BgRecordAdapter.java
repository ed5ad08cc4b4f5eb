/*
 * Feeds a sticky-header list of BGVo records: getView fills one row per record with its time,
 * state and value, while getHeaderId and getHeaderView group consecutive rows by the record's date
 * id and label each group with its date. Both kinds of view reuse convertView through holders
 * stored as the view tag. The list is held by reference and can be swapped with setRecords, which
 * redraws the list.
 */
package com.welsaro.user.bgrecord;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.uitl.LogUtil;
import com.welsaro.user.vo.BGVo;
import com.stickylistheaders.StickyListHeadersAdapter;

import java.util.List;

public class BgRecordAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    private Context context;
    private List<BGVo> records;
    private LayoutInflater inflater;

    public BgRecordAdapter(Context context, List<BGVo> records) {
        this.context = context;
        this.records = records;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public long getHeaderId(int i) {
        LogUtil.logInfo("Tag", "headerId: " + i + "\n");
        // The sticky-header list merges neighbouring rows whose ids match, so records must be
        // ordered with equal dateIds next to each other. The header text comes from getDate
        // instead, so records that share a dateId should share a date, or the label depends on
        // which row is asked for it.
        return records.get(i).getDateId();
    }

    @Override
    public View getHeaderView(int i, View convertView, ViewGroup viewGroup) {
        HeaderHolder holder;
        if (convertView == null) {
            holder = new HeaderHolder();
            convertView = inflater.inflate(R.layout.item_detection_bg_detection_record_head, viewGroup, false);
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_idbgdrhDate);
            convertView.setTag(holder);
        } else {
            holder = (HeaderHolder) convertView.getTag();
        }

        BGVo record = records.get(i);
        String date = "" + record.getDate();
        holder.dateView.setText(date);

        return convertView;
    }

    public void setRecords(List<BGVo> records) {
        // A null list is ignored and leaves the current records and display unchanged; getCount
        // still guards against null because the constructor accepts one.
        if (records != null) {
            this.records = records;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return records != null ? records.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return records.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        RecordHolder holder;
        BGVo record = records.get(i);
        if (convertView == null) {
            holder = new RecordHolder();
            convertView = inflater.inflate(R.layout.item_detection_bg_detection_record, viewGroup, false);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_idbgdrTime);
            holder.stateView = (TextView) convertView.findViewById(R.id.tv_idbgState);
            holder.valueView = (TextView) convertView.findViewById(R.id.tv_idbgValue);
            convertView.setTag(holder);
        } else {
            holder = (RecordHolder) convertView.getTag();
        }

        holder.timeView.setText(record.getTime());
        // Concatenating with an empty string turns state and value of any type into text, and a
        // null value shows as "null".
        holder.stateView.setText("" + record.getState());
        holder.valueView.setText("" + record.getValue());
        return convertView;
    }

    class HeaderHolder {
        TextView dateView;
    }

    class RecordHolder {
        TextView timeView;
        TextView stateView;
        TextView valueView;
    }

}
