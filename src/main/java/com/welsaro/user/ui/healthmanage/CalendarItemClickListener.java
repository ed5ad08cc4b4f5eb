package com.welsaro.user.ui.healthmanage;

import android.view.View;
import android.widget.AdapterView;

class CalendarItemClickListener implements AdapterView.OnItemClickListener {
    final CalendarDiaryActivity this0;

    CalendarItemClickListener(CalendarDiaryActivity this$0) {
        this0 = this$0;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1,
                            int arg2, long arg3) {
        // Cells with day 0 are ignored.
        if (this0.days.get(arg2).getDay() != 0) {
            // Month and day are plain ints, so they are not zero-padded (3, not 03).
            this0.selectedDateKey = (this0.displayYear + "年"
                    + this0.displayMonth + "月" + this0.days.get(arg2).getDay() + "日");
            this0.calendarAdapter.update(this0.days, this0.selectedDateKey);
            this0.showToast("click:" + this0.selectedDateKey);
        }

    }
}
