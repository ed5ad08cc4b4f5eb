/*
 * Click handler that closes the one dialog it was given, and does nothing when that dialog is
 * null.
 */
package com.welsaro.user.view;

import android.app.Dialog;
import android.view.View;

final class DialogDismissListener implements View.OnClickListener {
  final Dialog dialog;

  DialogDismissListener(Dialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    if (dialog != null) {
      dialog.dismiss();
    }
  }
}
