/*
 * Wraps another click listener: runs it with the clicked view, then closes the tracked DialogUtil
 * dialog; the wrapped listener must be non-null.
 */
package com.welsaro.user.view;

import android.view.View;

final class DelegatingClickListener implements View.OnClickListener {
  final View.OnClickListener listener;

  DelegatingClickListener(View.OnClickListener listener) {
    this.listener = listener;
  }

  @Override
  public void onClick(View v) {
    listener.onClick(v);
    DialogUtil.dismissDialog();
  }
}
