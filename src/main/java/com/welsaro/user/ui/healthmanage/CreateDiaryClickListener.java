package com.welsaro.user.ui.healthmanage;

import android.view.View;

class CreateDiaryClickListener implements View.OnClickListener {

    final CreateDiaryActivity this0;

    CreateDiaryClickListener(CreateDiaryActivity this$0) {
        this0 = this$0;
    }

    @Override
    public void onClick(View v) {
        // Closes the picker popup and clears the animation that CreateDiaryItemClickListener
        // started on it.
        this0.photoPopup.dismiss();
        this0.photoPickerLayout.clearAnimation();
    }
}
