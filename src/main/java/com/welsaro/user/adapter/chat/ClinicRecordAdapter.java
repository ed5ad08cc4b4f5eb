/*
 * Lists consultation records. Each row shows the date and time, a status badge, the doctor's
 * photo, name, department and title, the last message and an unread dot. Rows are inflated once
 * and reused through ClinicRecordHolder. setRecords replaces the list and redraws, and deselect
 * clears one record's unread flag in place.
 */
package com.welsaro.user.adapter.chat;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.application.MyApplication;
import com.welsaro.user.view.RoundImageView;
import com.welsaro.user.vo.ClinicRecordVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 问诊记录列表适配器
 */
public class ClinicRecordAdapter extends BaseAdapter {
    private Context context;
    /**
     * The empty initial list is replaced by the constructor argument, which is stored as given and
     * may be null; getCount treats null as empty.
     */
    private List<ClinicRecordVo> records = new ArrayList<>();
    private LayoutInflater inflater;

    public ClinicRecordAdapter(List<ClinicRecordVo> records, Context context) {
        this.context = context;
        this.records = records;
        // The inflater is fetched once and reused for every new row.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Clears the unread flag of the record with this id, then redraws. Nothing is redrawn when no
     * record matches.
     */
    public void deselect(int recordId) {
        // Only the first record with a matching id is changed, and the loop stops there.
        if (null != records) {
            for (int i = 0; i < records.size(); i++) {
                if (records.get(i).getId() == recordId) {
                    records.get(i).setUnread(false);
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    public void setRecords(List<ClinicRecordVo> list) {
        this.records = list;
        // The list is stored as given, not copied, so changes the caller makes to it later appear
        // on the next redraw.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return null == records ? 0 : records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not follow a record when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ClinicRecordHolder holder;
        ClinicRecordVo vo = records.get(position);
        // A view is inflated and its children looked up only when there is no recycled view;
        // otherwise the cached holder is reused.
        if (convertView == null) {
            holder = new ClinicRecordHolder();
            view = inflater.inflate(R.layout.item_remoteclinic_text_record, null);
            holder.date = (TextView) view.findViewById(R.id.tv_itctrDate);
            holder.time = (TextView) view.findViewById(R.id.tv_itctrTime);
            holder.state = (TextView) view.findViewById(R.id.tv_rctrState);
            holder.avatar = (RoundImageView) view.findViewById(R.id.iv_itctrHead);
            holder.name = (TextView) view.findViewById(R.id.tv_itctrName);
            holder.department = (TextView) view.findViewById(R.id.tv_itctrDepartment);
            holder.level = (TextView) view.findViewById(R.id.tv_itctrDoctorLevel);
            holder.lastTalk = (TextView) view.findViewById(R.id.tv_itctrLastTalk);
            holder.redDot = (ImageView) view.findViewById(R.id.irtr_red);
            view.setTag(holder);
        } else {
            holder = (ClinicRecordHolder) view.getTag();
        }

        holder.date.setText(vo.getDate());
        holder.time.setText(vo.getTime());

        // Status 0 shows as unpaid in orange and 1 as in diagnosis in white. Statuses 2, 3 and 4
        // show as ended, expired and cancelled in grey on the shared finished background. Any
        // other code gets a grey unhandled-status label.
        if (vo.getStatus() == 0) {
            holder.state.setText("未付款");
            holder.state.setTextColor(Color.parseColor("#ffad78"));
            holder.state.setBackground(context.getResources().getDrawable(R.drawable.remoteclinic_record_not_pay));
        } else if (vo.getStatus() == 1) {
            holder.state.setText("诊断中...");
            holder.state.setTextColor(Color.parseColor("#ffffff"));
            holder.state.setBackground(context.getResources().getDrawable(R.drawable.remoteclinic_record_ing));
        } else if (vo.getStatus() == 2) {
            holder.state.setText("已结束");
            holder.state.setTextColor(Color.parseColor("#90a3cd"));
            holder.state.setBackground(context.getResources().getDrawable(R.drawable.remoteclinic_record_over));
        } else if (vo.getStatus() == 3) {
            holder.state.setText("已失效");
            holder.state.setTextColor(Color.parseColor("#90a3cd"));
            holder.state.setBackground(context.getResources().getDrawable(R.drawable.remoteclinic_record_over));
        } else if (vo.getStatus() == 4) {
            holder.state.setText("已取消");
            holder.state.setTextColor(Color.parseColor("#90a3cd"));
            holder.state.setBackground(context.getResources().getDrawable(R.drawable.remoteclinic_record_over));
        } else {
            holder.state.setText("未处理状态");
            holder.state.setTextColor(Color.parseColor("#90a3cd"));
            holder.state.setBackground(context.getResources().getDrawable(R.drawable.remoteclinic_record_over));
        }

        String str = vo.getDoctorPicUrl();
        MyApplication.displayImageWithPlaceholder(holder.avatar, str);
        holder.name.setText(vo.getDoctorName());
        holder.department.setText(vo.getDepartmentName());
        holder.level.setText(vo.getDoctorLevelName());
        holder.lastTalk.setText(vo.getLastTalk());
        // Visibility is set in both branches so that a recycled row never keeps the dot of the
        // record it showed before. deselect clears the flag behind it.
        if (vo.isUnread()) {
            holder.redDot.setVisibility(View.VISIBLE);
        } else {
            holder.redDot.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Holds the row's child views so that findViewById runs once per inflated row.
     */
    static class ClinicRecordHolder {
        TextView date;          // 日期，ID: tv_itctrDate
        TextView time;          // 时间，ID: tv_itctrTime
        TextView state;         // 状态，ID: tv_rctrState

        RoundImageView avatar;  // 头像，ID: iv_itctrHead
        TextView name;          // 姓名，ID: tv_itctrName
        TextView department;    // 科室，ID: tv_itctrDepartment
        TextView level;         // 职称，ID: tv_itctrDoctorLevel
        TextView lastTalk;      // 最后一条信息，ID: tv_itctrLastTalk
        ImageView redDot;       // 红点，ID: irtr_red
    }
}
