/*
 * Lists a doctor's weekly outpatient hours, one row per DoctorOutCallTimeVo, showing the weekday
 * and a start and end time. setTimeSlots replaces the list and redraws. Rows are inflated once and
 * reused through OutCallTimeHolder.
 */
package com.welsaro.user.adapter.remoteclinic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.vo.DoctorOutCallTimeVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 专家出诊时间列表适配器
 */
public class OutCallTimeAdapter extends BaseAdapter {
    private Context context;
    /**
     * Replaced by the constructor argument. Null is allowed and shows zero rows.
     */
    private List<DoctorOutCallTimeVo> mList = new ArrayList<>();
    private LayoutInflater inflater;

    public OutCallTimeAdapter(List<DoctorOutCallTimeVo> list, Context context) {
        this.context = context;
        this.mList = list;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Stores the list as given, without copying, and redraws immediately.
     */
    public void setTimeSlots(List<DoctorOutCallTimeVo> list) {
        this.mList = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return null == mList ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        OutCallTimeHolder holder;
        DoctorOutCallTimeVo vo = mList.get(position);
        // The row layout is inflated and its three views looked up only when no recycled view is
        // offered.
        if (convertView == null) {
            holder = new OutCallTimeHolder();
            view = inflater.inflate(R.layout.item_remoteclinic_expert_details, null);
            holder.week = (TextView) view.findViewById(R.id.tv_ircedWeek);
            holder.startTime = (TextView) view.findViewById(R.id.tv_ircedStartTime);
            holder.endTime = (TextView) view.findViewById(R.id.tv_ircedEndTime);
            view.setTag(holder);
        } else {
            holder = (OutCallTimeHolder) view.getTag();
        }

        // replace drops every 周 character, so 周一 becomes 一. getWeek must not be null here, or the
        // call throws NullPointerException.
        String str = vo.getWeek().replace("周", "");
        holder.week.setText(str);
        holder.startTime.setText(vo.getStartTime());
        holder.endTime.setText(vo.getEndTime());

        return view;
    }

    static class OutCallTimeHolder {
        TextView week;      // 周几（去掉“周”字），ID: tv_ircedWeek
        TextView startTime; // 开始时间，ID: tv_ircedStartTime
        TextView endTime;   // 结束时间，ID: tv_ircedEndTime
    }
}
