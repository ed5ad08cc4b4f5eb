/*
 * Click handler that calls onConfirm while the tracked dialog is still open, then closes it
 * through DialogUtil.
 */
package com.welsaro.user.view;

import android.view.View;

import com.welsaro.user.callback.ActionCallback;

final class YesNoSureListener implements View.OnClickListener {
  final ActionCallback callback;

  YesNoSureListener(ActionCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onClick(View v) {
    callback.onConfirm();
    DialogUtil.dismissDialog();
  }
}
