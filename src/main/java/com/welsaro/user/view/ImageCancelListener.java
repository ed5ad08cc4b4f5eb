/*
 * Click handler that closes the tracked DialogUtil dialog and reports nothing to callers.
 */
package com.welsaro.user.view;

import android.view.View;

final class ImageCancelListener implements View.OnClickListener {
  ImageCancelListener() {}

  @Override
  public void onClick(View v) {
    DialogUtil.dismissDialog();
  }
}
