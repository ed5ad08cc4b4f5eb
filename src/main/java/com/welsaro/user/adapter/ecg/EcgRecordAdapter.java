/*
 * Binds single ECG detection records to a sticky-header list. Each row shows the upload time, the
 * heart rate and a status label chosen by processState. Adjacent records with the same timestamp
 * share a date header. The quota flag given at construction decides whether submitting opens the
 * condition input screen or a recharge prompt. Unlike the diagnose adapter, there is no red dot
 * and clicks leave the records unchanged.
 */
package com.welsaro.user.adapter.ecg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.uitl.LogUtil;
import com.welsaro.user.uitl.CommonUtil;
import com.welsaro.user.vo.ECGDetectionRecordVo;
import com.stickylistheaders.StickyListHeadersAdapter;

import java.util.Date;
import java.util.List;

/**
 * @describe 心电检测记录 粘性头部适配器
 */
public class EcgRecordAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    /**
     * Package-private so the click listeners in this package can use it to start activities and
     * show dialogs or toasts.
     */
    Context context;
    private List<ECGDetectionRecordVo> records;
    /**
     * Read by EcgRecordChargeClickListener at click time; in this file only the constructor
     * assigns it.
     */
    boolean hasQuota;
    private LayoutInflater inflater;

    public EcgRecordAdapter(Context context, List<ECGDetectionRecordVo> records,
                            boolean hasQuota) {
        this.context = context;
        this.records = records;
        this.hasQuota = hasQuota;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public long getHeaderId(int position) {
        // log it, if you want to see when it is called
        LogUtil.logInfo("Tag", "headerId: " + position + "\n");
        // A new header starts wherever this id differs from the previous row's, so records with
        // the same timestamp need to be contiguous.
        return records.get(position).getTimestamp();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        EcgRecordHeaderHolder holder;

        if (convertView == null) {
            holder = new EcgRecordHeaderHolder();
            convertView = inflater.inflate(R.layout.item_detection_ecg_once_record_head, parent, false);
            holder.dateText = convertView.findViewById(R.id.tv_idecgorhDate);

            convertView.setTag(holder);
        } else {
            holder = (EcgRecordHeaderHolder) convertView.getTag();
        }


        ECGDetectionRecordVo record = records.get(position);
        holder.dateText.setText("" + record.getDetectionDate());

        return convertView;
    }

    public void setRecords(List<ECGDetectionRecordVo> list) {
        // A null list is ignored and the old records stay; any other list is stored and the list
        // is redrawn.
        if (list != null) {
            this.records = list;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return records != null ? records.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ECGDetectionRecordVo record = records.get(position);
        EcgRecordItemHolder holder;
        if (convertView == null) {
            holder = new EcgRecordItemHolder();
            convertView = inflater.inflate(R.layout.item_detection_ecg_once_record,
                    parent, false);
            holder.timeText = convertView.findViewById(R.id.tv_decgorTime);
            holder.heartText = convertView.findViewById(R.id.tv_decgorHeart);
            holder.submitText = convertView.findViewById(R.id.tv_decgorSubmint);

            convertView.setTag(holder);
        } else {
            holder = (EcgRecordItemHolder) convertView.getTag();
        }

        // This adapter shows uploadTime rather than startTime, reduced to its time part, e.g. an
        // upload time ending in 14:02:30 shows "14:02:30".
        Date date = CommonUtil.parseDate(record.getUploadTime(), "yyyy-MM-dd HH:mm:ss");
        holder.timeText.setText(CommonUtil.formatDateWithPattern(date, "HH:mm:ss"));
        holder.heartText.setText("" + record.getHeartRate());

        // The listener is recreated on every bind so a recycled row acts on its current record;
        // state 0 goes through the quota check.
        if (record.getProcessState() == 0) {
            holder.submitText.setText("提交给医生");
            holder.submitText.setOnClickListener(new EcgRecordChargeClickListener(this, record));
        } else if (record.getProcessState() == 1) {
            holder.submitText.setText("待诊断");
            holder.submitText.setOnClickListener(new EcgRecordWaitClickListener(this));
        } else if (record.getProcessState() == 2) {
            holder.submitText.setText("已诊断");
            holder.submitText.setOnClickListener(new EcgRecordResultClickListener(this, record));
        }

        return convertView;
    }

    class EcgRecordItemHolder {
        TextView timeText;
        TextView heartText;
        TextView submitText;
    }

    class EcgRecordHeaderHolder {
        TextView dateText;
    }
}
