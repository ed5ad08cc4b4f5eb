/*
 * Feeds a sticky-header list of MPDetectionRecordVo records. Each row shows the record's creation
 * time as hour and minute plus a view control, and rows are grouped under headers keyed by
 * sampleTime and labelled by the record's label. Clicking a row's view control hands that row's
 * record to a RecordClickListener, which reads this adapter's context to start the details screen.
 * Views are recycled through holders kept in the view tag.
 */
package com.welsaro.user.mprecord;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.uitl.CommonUtil;
import com.welsaro.user.uitl.LogUtil;
import com.welsaro.user.vo.MPDetectionRecordVo;
import com.stickylistheaders.StickyListHeadersAdapter;

import java.util.List;

/**
 * Sticky-header adapter for MP detection records, grouped under one header per sampleTime.
 */
public class MpRecordAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    /**
     * Left package-private so that RecordClickListener can read it. That listener casts it to
     * Activity, so the adapter must be built with an Activity context or a click throws
     * ClassCastException.
     */
    Context context;
    private List<MPDetectionRecordVo> records;
    private LayoutInflater inflater;

    public MpRecordAdapter(Context context, List<MPDetectionRecordVo> records) {
        this.context = context;
        this.records = records;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Rows with equal sampleTimes must be adjacent; a change of id between neighbours starts a new
     * header.
     */
    @Override
    public long getHeaderId(int i) {
        LogUtil.logInfo("Tag", "headerId: " + i + "\n");
        return records.get(i).getSampleTime();
    }

    @Override
    public View getHeaderView(int i, View convertView, ViewGroup viewGroup) {
        HeaderHolder holder;
        if (convertView == null) {
            holder = new HeaderHolder();
            convertView = inflater.inflate(R.layout.item_detection_mp_detection_record_head, viewGroup, false);
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_idmpdrhDate);
            convertView.setTag(holder);
        } else {
            holder = (HeaderHolder) convertView.getTag();
        }

        // Header text is taken from the record at this position, so one sampleTime should map to one
        // label.
        MPDetectionRecordVo item = records.get(i);
        String date = "" + item.getLabel();
        holder.dateView.setText(date);

        return convertView;
    }

    public void setRecords(List<MPDetectionRecordVo> records) {
        // A null list is ignored and keeps the current records and display.
        if (records != null) {
            this.records = records;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // The null guard covers a null list passed to the constructor; the other methods still
        // call records.get directly.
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
        // The item is read once here and used both for the time text and for the click listener.
        // That listener is rebuilt on every call, so a recycled row opens the record it now shows,
        // not the one it first held.
        MPDetectionRecordVo item = records.get(i);
        if (convertView == null) {
            holder = new RecordHolder();
            convertView = inflater.inflate(R.layout.item_detection_mp_detection_record, viewGroup, false);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_idmpdrTime);
            holder.lookView = (TextView) convertView.findViewById(R.id.tv_idmpdrLook);

            convertView.setTag(holder);
        } else {
            holder = (RecordHolder) convertView.getTag();
        }

        // 设置时间
        String time = item.getCreateTime();
        // createTime must match "yyyy-MM-dd HH:mm:ss"; only hour and minute are shown, so a
        // time ending "08:05:30" shows as "08:05".
        time = CommonUtil.formatDateWithPattern(CommonUtil.parseDate(time, "yyyy-MM-dd HH:mm:ss"), "HH:mm");
        holder.timeView.setText(time);
        // 设置查看监测注册事件
        holder.lookView.setOnClickListener(new RecordClickListener(this, item));

        return convertView;
    }

    class HeaderHolder {
        TextView dateView;
    }

    class RecordHolder {
        TextView timeView;
        TextView lookView;
    }
}
