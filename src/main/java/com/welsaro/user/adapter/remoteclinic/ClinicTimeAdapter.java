/*
 * Lists a doctor's consultation time slots. Each row shows a start and end time, and a tick
 * appears on the row whose position equals selectedPosition. Rows are inflated once and reused
 * through ClinicTimeHolder.
 */
package com.welsaro.user.adapter.remoteclinic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.vo.DoctorClinicTimeVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 问诊时间列表适配器
 */
public class ClinicTimeAdapter extends BaseAdapter {
    private Context context;
    private List<DoctorClinicTimeVo> list = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * -1 matches no row, so nothing is ticked until a position is set.
     */
    private int selectedPosition = -1;  // 选中的位置

    public ClinicTimeAdapter(List<DoctorClinicTimeVo> list, Context context) {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Only stores the position and does not redraw, so the caller must call notifyDataSetChanged
     * for the tick to move.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return null == list ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ClinicTimeHolder holder;
        DoctorClinicTimeVo vo = list.get(position);
        if (convertView == null) {
            holder = new ClinicTimeHolder();
            view = inflater.inflate(R.layout.item_remoteclinic_expert_selelct_time, null);
            holder.startTime = (TextView) view.findViewById(R.id.tv_ircestStratTime);
            holder.endTime = (TextView) view.findViewById(R.id.tv_ircestEndTime);
            holder.selectedIcon = (ImageView) view.findViewById(R.id.iv_ircestSelect);
            view.setTag(holder);
        } else {
            holder = (ClinicTimeHolder) view.getTag();
        }

        holder.startTime.setText(vo.getStartTime());
        holder.endTime.setText(vo.getEndTime());

        // Visibility is set both ways so that a recycled view does not keep the tick of the row it
        // showed before.
        if (selectedPosition == position) {
            holder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectedIcon.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Caches the three child views of a time-slot row so that they are looked up once per inflated
     * view.
     */
    static class ClinicTimeHolder {
        TextView startTime;             // 开始时间，ID: tv_ircestStratTime
        TextView endTime;               // 结束时间，ID: tv_ircestEndTime
        ImageView selectedIcon;         // 选中图标，ID: iv_ircestSelect
    }
}
