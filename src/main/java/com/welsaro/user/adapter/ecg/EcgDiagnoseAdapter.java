/*
 * Binds single ECG detection records to a sticky-header list. Each row shows the record's start
 * time, heart rate, a red dot for records whose checked flag is set, and a status label. Adjacent
 * records with the same timestamp share a header that shows their detection date. The label's
 * click listener depends on processState, and every listener clears the record's checked flag,
 * removes its stored hint by test id and refreshes this adapter.
 */
package com.welsaro.user.adapter.ecg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.uitl.LogUtil;
import com.welsaro.user.uitl.CommonUtil;
import com.welsaro.user.vo.ECGDetectionRecordVo;
import com.stickylistheaders.StickyListHeadersAdapter;

import java.util.Date;
import java.util.List;

public class EcgDiagnoseAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    /**
     * Package-private so the click listeners in this package can start activities, show toasts and
     * send broadcasts through it.
     */
    Context context;
    private List<ECGDetectionRecordVo> records;
    private LayoutInflater inflater;
    public EcgDiagnoseAdapter(Context context, List<ECGDetectionRecordVo> records) {
        this.context = context;
        // The caller's list is stored as is. getCount treats null as empty, while getItem, getView
        // and the header methods index into it directly.
        this.records = records;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Headers are grouped by timestamp, and their text comes from detectionDate.
     */
    @Override
    public long getHeaderId(int position) {
        LogUtil.logInfo("Tag", "headerId: " + position + "\n");
        // The sticky-header list starts a new header wherever this id differs from the previous
        // row's, so equal timestamps must sit next to each other to share one header.
        return records.get(position).getTimestamp();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        EcgDiagnoseHeaderHolder holder;

        // A header view is inflated only when none is recycled, and its TextView is cached in the
        // tag, so rebinding only sets the text.
        if (convertView == null) {
            holder = new EcgDiagnoseHeaderHolder();
            convertView = inflater.inflate(R.layout.item_diagnose_ecg_once_record_head, parent, false);
            holder.dateText = convertView.findViewById(R.id.tv_iecgdghDate);

            convertView.setTag(holder);
        } else {
            holder = (EcgDiagnoseHeaderHolder) convertView.getTag();
        }


        ECGDetectionRecordVo record = records.get(position);
        holder.dateText.setText("" + record.getDetectionDate());

        return convertView;
    }

    public void setRecords(List<ECGDetectionRecordVo> list) {
        // A null list is ignored and the current records stay; any other list replaces them and
        // the list is redrawn.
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
        EcgDiagnoseItemHolder holder;
        if (convertView == null) {
            holder = new EcgDiagnoseItemHolder();
            convertView = inflater.inflate(R.layout.item_diagnose_ecg_once_record,
                    parent, false);
            holder.timeText = convertView.findViewById(R.id.tv_iecgdgrTime);
            holder.heartText = convertView.findViewById(R.id.tv_iecgdgrHeart);
            holder.submitText = convertView.findViewById(R.id.tv_iecgdgrSubmint);
            holder.submitText = convertView.findViewById(R.id.tv_iecgdgrSubmint);
            holder.redDot = convertView.findViewById(R.id.adem_red);
            convertView.setTag(holder);
        } else {
            holder = (EcgDiagnoseItemHolder) convertView.getTag();
        }

        // startTime is parsed with the full date-time pattern, then only its time part is shown,
        // e.g. a start time ending in 09:10:05 displays "09:10:05".
        Date date = CommonUtil.parseDate(record.getStartTime(), "yyyy-MM-dd HH:mm:ss");
        holder.timeText.setText(CommonUtil.formatDateWithPattern(date, "HH:mm:ss"));
        holder.heartText.setText("" + record.getHeartRate());
        // The click listeners clear this flag and call notifyDataSetChanged, which rebinds the row
        // and hides the dot.
        holder.redDot.setVisibility(record.isChecked() ? View.VISIBLE : View.GONE);

        // A new listener is attached on every bind, so a recycled row acts on the record now at
        // this position: 0 submits to a doctor, 1 shows a wait notice, 2 opens the result.
        if (record.getProcessState() == 0) {
            holder.submitText.setText("提交给医生");
            holder.submitText.setOnClickListener(new EcgDiagnoseStartClickListener(this, record));
        } else if (record.getProcessState() == 1) {
            holder.submitText.setText("待诊断");
            holder.submitText.setOnClickListener(new EcgDiagnoseWaitClickListener(this, record));

        } else if (record.getProcessState() == 2) {
            holder.submitText.setText("已诊断");
            holder.submitText.setOnClickListener(new EcgDiagnoseOnceResultClickListener(this, record));
        }
        return convertView;
    }


    class EcgDiagnoseItemHolder {
        TextView timeText;
        TextView heartText;
        TextView submitText;
        ImageView redDot;
    }

    class EcgDiagnoseHeaderHolder {
        TextView dateText;
    }
}
