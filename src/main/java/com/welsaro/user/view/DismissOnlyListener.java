/*
 * Click handler that only closes the tracked DialogUtil dialog, with no callback.
 */
package com.welsaro.user.view;

import android.view.View;

final class DismissOnlyListener implements View.OnClickListener {
  DismissOnlyListener() {}

  @Override
  public void onClick(View v) {
    DialogUtil.dismissDialog();
  }
}
