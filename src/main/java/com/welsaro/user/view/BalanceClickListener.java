/*
 * Click handler for the balance option: closes the tracked DialogUtil dialog, then passes the
 * fixed key "Balance" to the callback's onSelect.
 */
package com.welsaro.user.view;

import android.view.View;

import com.welsaro.user.callback.ActionCallback;

final class BalanceClickListener implements View.OnClickListener {
  final ActionCallback callback;

  BalanceClickListener(ActionCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onClick(View v) {
    DialogUtil.dismissDialog();
    callback.onSelect("Balance");
  }
}
