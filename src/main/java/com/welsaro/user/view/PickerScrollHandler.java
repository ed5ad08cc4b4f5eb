/*
 * Settles a PickerView's scroll offset: each message steps it 2 toward zero and redraws; near zero
 * it snaps and reports.
 */
package com.welsaro.user.view;

import android.os.Handler;
import android.os.Message;

class PickerScrollHandler extends Handler {
  final PickerView pickerView;

  PickerScrollHandler(PickerView pickerView) {
    this.pickerView = pickerView;
  }

  @Override
  public void handleMessage(Message msg) {
    if (Math.abs(pickerView.scrollOffset) < 2) {
      pickerView.scrollOffset = 0;

      if (pickerView.scrollTask != null) {
        pickerView.scrollTask.cancel();
        pickerView.scrollTask = null;
        pickerView.notifySelected();
      }
    } else {
      // Moves by sign times 2: an offset of 7 becomes 5, 3, 1, then snaps to 0.
      pickerView.scrollOffset -= pickerView.scrollOffset / Math.abs(pickerView.scrollOffset) * 2;
    }

    pickerView.invalidate();
  }
}
