/*
 * Click handler that reports onCancel to the callback, then closes the dialog tracked by
 * DialogUtil.
 */
package com.welsaro.user.view;

import android.view.View;

import com.welsaro.user.callback.ActionCallback;

final class UpdateCancelListener implements View.OnClickListener {
  final ActionCallback callback;

  UpdateCancelListener(ActionCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onClick(View v) {
    callback.onCancel();
    DialogUtil.dismissDialog();
  }
}
