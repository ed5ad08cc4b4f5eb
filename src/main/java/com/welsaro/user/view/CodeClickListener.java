/*
 * Click handler for the code option: closes the tracked DialogUtil dialog first, then calls
 * onSelect on the callback with "Code".
 */
package com.welsaro.user.view;

import android.view.View;

import com.welsaro.user.callback.ActionCallback;

final class CodeClickListener implements View.OnClickListener {
  final ActionCallback callback;

  CodeClickListener(ActionCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onClick(View v) {
    DialogUtil.dismissDialog();
    callback.onSelect("Code");
  }
}
