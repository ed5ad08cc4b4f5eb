/*
 * Shows a list of AlarmItem objects as rows with the alarm's date, its time and an on/off switch.
 * Rows are recycled, and each one keeps its view lookups in an AlarmDateHolder stored in the view
 * tag. Every bind writes the current alarm's id into the holder and attaches a fresh
 * AlarmDateSwitchListener. A toggle therefore updates AlarmRepository for whichever alarm the row
 * shows at that moment. setAlarms swaps the backing list and triggers a rebind.
 */
package com.welsaro.user.speedtools.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.speedtools.alarmModel.AlarmItem;
import com.welsaro.user.view.sptools.SwitchView;

import java.text.SimpleDateFormat;
import java.util.List;

public class AlarmDateAdapter extends BaseAdapter {
    private List<AlarmItem> alarms;
    Context context;
    private LayoutInflater inflater;
    Typeface typeface;

    public AlarmDateAdapter(List<AlarmItem> alarms, Context context) {
        this.alarms = alarms;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        typeface = Typeface.createFromAsset(context.getAssets(),"font/custom.ttf");
    }

    /**
     * Replaces the list wholesale, and notifyDataSetChanged makes the view call getCount and
     * getView again. The list must not be null, because getCount calls size on it.
     */
    public void setAlarms(List<AlarmItem> alarms) {
        this.alarms = alarms;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return alarms.size();
    }

    @Override
    public Object getItem(int position) {
        return alarms.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so it changes when the list is replaced. The alarm's
        // own id lives in the holder instead.
        return position;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public View getView(int position, View convertView, ViewGroup parent) {
        AlarmDateHolder holder;
        // Inflation and findViewById run only for a new row view. Passing parent with attachToRoot
        // false gives the row its layout params without adding it to parent.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_opalarm_list, parent, false);
            holder = new AlarmDateHolder();
            holder.dateView = (TextView)convertView.findViewById(R.id.alarm_date);
            holder.timeView = (TextView) convertView.findViewById(R.id.alarm_time);
            holder.switchView = (SwitchView) convertView.findViewById(R.id.alarm_switch);
            holder.bodyLayout = (RelativeLayout) convertView.findViewById(R.id.list_body);
            convertView.setTag(holder);
        } else {
            holder = (AlarmDateHolder) convertView.getTag();
        }

        // For a dateTime of March 5 at 07:30, these formats give "03月05日" and "07:30", because HH
        // is the 24-hour clock.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日");//小写的mm表示的是分钟
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        alarms.get(position).getDateTime();
        holder.timeView.setText(timeFormat.format(alarms.get(position).getDateTime()));
        holder.dateView.setText(dateFormat.format(alarms.get(position).getDateTime()));


        // 设置对应 View 的 alarmId
        holder.alarmId = alarms.get(position).getId();
        // 设置开关状态
        holder.switchView.setChecked(alarms.get(position).getEnabled() == 1);
        // 设置开关监听器
        holder.switchView.setOnCheckedChangeListener(new AlarmDateSwitchListener(this, holder));

        return convertView;
    }

    /**
     * Cached views for one row. alarmId is reassigned on every bind, so the listener reads the
     * alarm shown now, not the one the view was first created for.
     */
    class AlarmDateHolder {
        TextView dateView;
        TextView timeView;
        SwitchView switchView;
        RelativeLayout bodyLayout;
        int alarmId;
    }
}
