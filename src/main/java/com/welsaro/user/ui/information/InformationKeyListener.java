package com.welsaro.user.ui.information;

import android.view.KeyEvent;
import android.view.View;

class InformationKeyListener implements View.OnKeyListener {
    final InformationActivity activity;

    InformationKeyListener(InformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Back walks the page history and finishes the activity once no history is left. Other
        // keys pass through unhandled. A press acts once, on release.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP) return true;
        if ((keyCode == KeyEvent.KEYCODE_BACK) && activity.webView.canGoBack()) {
            activity.webView.goBack();
            return true;
        } else if ((keyCode == KeyEvent.KEYCODE_BACK) && !activity.webView.canGoBack()) {
            activity.finish();
            return true;
        }
        return false;
    }
}
