/*
 * Click handler that sends the string "pictuer" to the callback's onSelect, then closes the dialog
 * it holds when that dialog is non-null, not DialogUtil's tracked one.
 */
package com.welsaro.user.view;

import android.app.Dialog;
import android.view.View;

import com.welsaro.user.callback.ActionCallback;

final class PictureClickListener implements View.OnClickListener {
  final ActionCallback callback;
  final Dialog dialog;

  PictureClickListener(ActionCallback callback, Dialog dialog) {
    this.callback = callback;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    callback.onSelect("pictuer");
    if (dialog != null) {
      dialog.dismiss();
    }
  }
}
