package com.welsaro.user.ui.healthmanage;

import android.view.MotionEvent;
import android.view.View;

class CalendarTouchListener implements View.OnTouchListener {
    final CalendarDiaryActivity activity;

    CalendarTouchListener(CalendarDiaryActivity activity) {
        this.activity = activity;
    }

    // Consumes move events only
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only drags are consumed, so taps still reach the view.
        return MotionEvent.ACTION_MOVE == event.getAction();
    }
}
