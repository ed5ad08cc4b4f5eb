/*
 * Handles taps on calendar grid cells. A cell with a nonzero day becomes the selected date, built
 * as year年month月day日 from the activity's displayed year and month. The adapter is then refreshed
 * with that date and a toast shows it.
 */
package com.welsaro.user.ui.healthmanage;

import android.view.View;
import android.widget.AdapterView;

class CalendarItemClickListener implements AdapterView.OnItemClickListener {
    final CalendarDiaryActivity activity;

    CalendarItemClickListener(CalendarDiaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // Cells whose day is 0 are ignored, so they can never become the selected date.
        if (activity.days.get(position).getDay() != 0) {
            activity.selectedDateKey = (activity.displayYear + "年"
                    + activity.displayMonth + "月" + activity.days.get(position).getDay() + "日");
            activity.calendarAdapter.update(activity.days, activity.selectedDateKey);
            activity.showToast("click:" + activity.selectedDateKey);
        }

    }
}
