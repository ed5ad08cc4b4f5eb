/*
 * Stores the picked sex option string on UpdateBaseActivity and shows it in the sex field.
 */
package com.welsaro.user.ui;

import com.welsaro.user.view.pickerview.PickerView2;

class TextPickerListener implements PickerView2.OnPickerSelectedListener {
        final UpdateBaseActivity activity;

        TextPickerListener(UpdateBaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPickerSelected(int oneLevelIndexOrDayPickerView, int twoLevelIndexOrMinPickerView, int thirdLevelIndex) {
            // The option string is kept as it is, with no parsing, unlike the numeric pickers.
            activity.sex = activity.sexOptions.get(oneLevelIndexOrDayPickerView);
            activity.sexText.setText(this.activity.sex);
        }
    }
