/*
 * Stores the picked blood type option string on UpdateBaseActivity and shows it unchanged in the
 * blood type field.
 */
package com.welsaro.user.ui;

import com.welsaro.user.view.pickerview.PickerView2;

class SelectPickerListener implements PickerView2.OnPickerSelectedListener {
        final UpdateBaseActivity activity;

        SelectPickerListener(UpdateBaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPickerSelected(int oneLevelIndexOrDayPickerView, int twoLevelIndexOrMinPickerView, int thirdLevelIndex) {
            // Only the first-column index is used; the other two picker indexes are ignored.
            activity.bloodType = activity.bloodTypeOptions.get(oneLevelIndexOrDayPickerView);
            activity.bloodTypeText.setText(activity.bloodType);
        }
    }
