/*
 * Binds a month grid of CalendarDay entries, one cell per entry, to a day label, a background and
 * a record-marker icon. update swaps in a new day list and selected date together and redraws.
 * getView then gives each cell one of four looks: blank filler, disabled day, ordinary enabled
 * day, or today. The selected cell is found by rebuilding each day's year-month-day text and
 * comparing it with the stored string.
 */
package com.welsaro.user.healthui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.vo.CalendarDay;

import java.util.List;

public class CalendarAdapter extends BaseAdapter {
    private Context context;
    private List<CalendarDay> mDays;      //gridview显示的全部item数据对应的实体类集合

    private String selectedDate = "";

    public CalendarAdapter(Context context, List<CalendarDay> mDays) {
        this.context = context;
        this.mDays = mDays;
    }

    public void update(List<CalendarDay> mDays, String selectedDate) {
        this.mDays = mDays;
        this.selectedDate = selectedDate;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDays.size();
    }

    @Override
    public Object getItem(int position) {
        return mDays.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DayHolder holder;
        if (convertView == null) {
            holder = new DayHolder();
            // Inflating with a null root means the layout-parameter attributes on the item's root
            // are not applied, so the grid's defaults size the cell.
            convertView = View.inflate(context, R.layout.item_calendar_diary_gv, null);
            holder.container = (LinearLayout) convertView.findViewById(R.id.ll_item);
            holder.dayText = (TextView) convertView.findViewById(R.id.tv_day);
            holder.markIcon = (ImageView) convertView.findViewById(R.id.iv_ishas);
            convertView.setTag(holder);
        } else {
            holder = (DayHolder) convertView.getTag();
        }

        // A null entry is not bound at all, so a recycled cell keeps whatever the previous binding
        // set.
        if (mDays.get(position) != null) {
            CalendarDay calendarDay = mDays.get(position);
            // Invalid days render blank, with a transparent background, two-space text and a
            // hidden icon; their text colour and size are left as they were.
            if (!calendarDay.isValidDay()) {
                // 设置空白日期
                holder.container.setBackgroundColor(Color.TRANSPARENT);
                holder.dayText.setText("  ");
                holder.markIcon.setVisibility(View.INVISIBLE);
            } else {
                // 判断是否是选中日期
                String date = calendarDay.getYear() + "年" + calendarDay.getMonth() + "月" + calendarDay.getDay() + "日";
                // The highlight needs selectedDate in exactly this concatenated form, with the 年,
                // 月 and 日 markers and the digits exactly as getYear, getMonth and getDay print
                // them. Any other format never matches. Unselected cells are reset to transparent
                // because cells are recycled.
                if (date.equals(selectedDate)) {
                    holder.container.setBackgroundColor(0xfff0f0f0);
                } else {
                    holder.container.setBackgroundColor(Color.TRANSPARENT);
                }

                // 设置calelndar日期
                if (!calendarDay.isEnabled()) {
                    // Disabled days show a grey size-14 number with no icon, whether or not they
                    // have a record.
                    holder.dayText.setText("" + calendarDay.getDay());
                    holder.dayText.setTextSize(14);
                    holder.dayText.setTextColor(0xffb2b2b2);
                    holder.markIcon.setVisibility(View.INVISIBLE);
                } else {
                    // Enabled days set colour, size, text and icon on every path, and the icon is
                    // made visible after both branches, so a recycled cell that was blank or
                    // disabled gets its icon back.
                    if (!calendarDay.isToday()) {
                        // 不是当前日期
                        if (calendarDay.hasRecord()) {
                            // 有记录
                            holder.dayText.setTextColor(0xff333333);
                            holder.markIcon.setImageResource(R.drawable.icon_have_diary);
                        } else {
                            holder.dayText.setTextColor(0xffb2b2b2);
                            holder.markIcon.setImageResource(R.drawable.icon_without_diary);
                        }
                        holder.dayText.setTextSize(14);
                        holder.dayText.setText("" + calendarDay.getDay());
                    } else {
                        if (calendarDay.hasRecord()) {
                            holder.dayText.setTextColor(0xff11a0ee);
                            holder.markIcon.setImageResource(R.drawable.icon_have_diary);
                        } else {
                            holder.dayText.setTextColor(0xffb2b2b2);
                            holder.markIcon.setImageResource(R.drawable.icon_without_diary);
                        }
                        holder.dayText.setTextSize(13);
                        // Today shows the word 今天 at size 13 in place of the number, blue when it
                        // has a record and grey otherwise.
                        holder.dayText.setText("" + "今天");
                    }
                    holder.markIcon.setVisibility(View.VISIBLE);
                }
            }
        }


        return convertView;
    }

    class DayHolder {
        LinearLayout container;
        TextView dayText;
        ImageView markIcon;
    }

}
