/*
 * Turns the picked age row into an integer, stores it on UpdateBaseActivity and shows it in the
 * age field.
 */
package com.welsaro.user.ui;

import com.welsaro.user.view.pickerview.PickerView2;

class AgePickerListener implements PickerView2.OnPickerSelectedListener {
		final UpdateBaseActivity activity;

		AgePickerListener(UpdateBaseActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onPickerSelected(int oneLevelIndexOrDayPickerView, int twoLevelIndexOrMinPickerView, int thirdLevelIndex) {
			// Only the first-column index is used; the option string at that index is parsed to an
			// Integer.
			activity.age = Integer.valueOf(activity.ageOptions.get(oneLevelIndexOrDayPickerView));
			activity.ageText.setText(activity.age+"");
		}
		
	}
