/*
 * Click handler that just closes the dialog tracked by DialogUtil.
 */
package com.welsaro.user.view;

import android.view.View;

final class HintSureListener implements View.OnClickListener {
  HintSureListener() {}

  @Override
  public void onClick(View v) {
    DialogUtil.dismissDialog();
  }
}
