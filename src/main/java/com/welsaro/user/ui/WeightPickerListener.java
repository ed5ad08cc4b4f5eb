/*
 * Turns the picked weight row into an integer, stores it on UpdateBaseActivity and shows it with a
 * "kg" suffix.
 */
package com.welsaro.user.ui;

import com.welsaro.user.view.pickerview.PickerView2;

class WeightPickerListener implements PickerView2.OnPickerSelectedListener {
        final UpdateBaseActivity activity;

        WeightPickerListener(UpdateBaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPickerSelected(int oneLevelIndexOrDayPickerView, int twoLevelIndexOrMinPickerView, int thirdLevelIndex) {
            // Only the first-column index is read; e.g. option "60" shows as "60kg".
            activity.weight = Integer.valueOf(activity.weightOptions.get(oneLevelIndexOrDayPickerView));
            activity.weightText.setText(activity.weight + "kg");
        }
    }
