/*
 * Binds AlarmItem objects to recycled rows showing the time, a note, an enabled switch and a
 * weekly-repeat view. Each row's AlarmItemHolder lives in the view tag and is refreshed on every
 * getView. The refresh stores the alarm id and attaches a new AlarmSwitchListener, so toggles
 * reach AlarmRepository for the alarm currently displayed. setAlarms replaces the list and asks
 * the view to rebind all rows.
 */
package com.welsaro.user.speedtools.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.speedtools.alarmModel.AlarmItem;
import com.welsaro.user.view.sptools.DaysView;
import com.welsaro.user.view.sptools.SwitchView;

import java.util.List;

public class AlarmListAdapter extends BaseAdapter {
    private List<AlarmItem> alarms;
    Context context;
    private LayoutInflater inflater;
    Typeface typeface;

    public AlarmListAdapter(List<AlarmItem> alarms, Context context) {
        this.alarms = alarms;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        typeface = Typeface.createFromAsset(context.getAssets(),"font/custom.ttf");
    }

    /**
     * The new list must be non-null, since getCount calls size on it after notifyDataSetChanged.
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
        // The position is used as the id, so ids are not stable when the list changes. The holder
        // carries the real alarm id.
        return position;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public View getView(int position, View convertView, ViewGroup parent) {
        AlarmItemHolder holder;
        // A null convertView means no row is available to reuse, so one is inflated and its views
        // are looked up once. The results are cached in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_alarm_list, parent, false);
            holder = new AlarmItemHolder();
            holder.timeView = (TextView)convertView.findViewById(R.id.alarm_time);
            holder.switchView = (SwitchView) convertView.findViewById(R.id.alarm_switch);
            holder.daysView = (DaysView) convertView.findViewById(R.id.alarm_item_weeks);
            holder.bodyLayout = (RelativeLayout) convertView.findViewById(R.id.list_body);
            holder.noteView = (TextView) convertView.findViewById(R.id.alarm_note);
            convertView.setTag(holder);
        } else {
            holder = (AlarmItemHolder) convertView.getTag();
        }

        // The shown text is whatever toString returns for the value from getTime.
        holder.timeView.setText(alarms.get(position).getTime().toString());
        // TextUtils.isEmpty treats both null and "" as empty and shows a placeholder in that case.
        // Both branches set text, so a recycled row never keeps the previous alarm's note.
        if(TextUtils.isEmpty(alarms.get(position).getNote())){
            holder.noteView.setText("暂时没有任何内容");
        }else{
            holder.noteView.setText(alarms.get(position).getNote());
        }

        // 设置对应 View 的 alarmId
        holder.alarmId = alarms.get(position).getId();
        // 设置开关状态
        holder.switchView.setChecked(alarms.get(position).getEnabled() == 1);
        // 设置开关监听器
        holder.switchView.setOnCheckedChangeListener(new AlarmSwitchListener(this, holder));
        // 设置每周循环
        holder.daysView.setWeeks(alarms.get(position).getWeeks());
        return convertView;
    }

    /**
     * alarmId is rewritten on each bind and read by AlarmSwitchListener when the switch is
     * toggled.
     */
    class AlarmItemHolder {
        TextView timeView;
        SwitchView switchView;
        DaysView daysView;
        RelativeLayout bodyLayout;
        int alarmId;
        TextView noteView;
    }

}
