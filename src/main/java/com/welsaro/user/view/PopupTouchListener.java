/*
 * Closes the popup when a finger lifts above the top of its bottom list panel; every touch is
 * consumed.
 */
package com.welsaro.user.view;

import android.view.MotionEvent;
import android.view.View;

import com.welsaro.user.R;

class PopupTouchListener implements View.OnTouchListener {
  final SelectPopupWindow popupWindow;

  PopupTouchListener(SelectPopupWindow popupWindow) {
    this.popupWindow = popupWindow;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    int height = popupWindow.contentView.findViewById(R.id.ll_ppws).getTop();
    int y = (int) event.getY();
    if (event.getAction() == MotionEvent.ACTION_UP) {
      // Only a release above the panel dismisses; downs, moves and releases inside it are ignored.
      if (y < height) {
        popupWindow.dismiss();
      }
    }
    return true;
  }
}
