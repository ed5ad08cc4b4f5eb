/*
 * Click handler that closes the tracked DialogUtil dialog first and only then reports onCancel to
 * the callback.
 */
package com.welsaro.user.view;

import android.view.View;

import com.welsaro.user.callback.ActionCallback;

final class YesNoAlertCancelListener implements View.OnClickListener {
  final ActionCallback callback;

  YesNoAlertCancelListener(ActionCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onClick(View v) {
    DialogUtil.dismissDialog();
    callback.onCancel();
  }
}
