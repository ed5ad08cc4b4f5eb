/*
 * Turns the picked height row into an integer, stores it on UpdateBaseActivity and shows it with a
 * "cm" suffix.
 */
package com.welsaro.user.ui;

import com.welsaro.user.view.pickerview.PickerView2;

class HeightPickerListener implements PickerView2.OnPickerSelectedListener {
        final UpdateBaseActivity activity;

        HeightPickerListener(UpdateBaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPickerSelected(int oneLevelIndexOrDayPickerView, int twoLevelIndexOrMinPickerView, int thirdLevelIndex) {
            // Only the first-column index is read; e.g. option "170" shows as "170cm".
            activity.height = Integer.valueOf(activity.heightOptions.get(oneLevelIndexOrDayPickerView));
            activity.heightText.setText(activity.height + "cm");
        }
    }
