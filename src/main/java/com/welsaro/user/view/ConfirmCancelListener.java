/*
 * Click handler that reports onCancel to the callback and then closes the dialog tracked by
 * DialogUtil, in that order.
 */
package com.welsaro.user.view;

import android.view.View;

import com.welsaro.user.callback.ActionCallback;

final class ConfirmCancelListener implements View.OnClickListener {
  final ActionCallback callback;

  ConfirmCancelListener(ActionCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onClick(View v) {
    callback.onCancel();
    DialogUtil.dismissDialog();
  }
}
