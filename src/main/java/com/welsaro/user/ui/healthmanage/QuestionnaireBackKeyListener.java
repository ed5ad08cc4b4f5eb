/*
 * Makes the back key walk back through the questionnaire web view's history and, once no history
 * is left, act as a click on the back button; other keys pass through.
 */
package com.welsaro.user.ui.healthmanage;

import android.view.KeyEvent;
import android.view.View;

class QuestionnaireBackKeyListener implements View.OnKeyListener {
    final HealthQuestionnaireUI ui;

    QuestionnaireBackKeyListener(HealthQuestionnaireUI ui) {
        this.ui = ui;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (event.getAction() != KeyEvent.ACTION_UP) return true; // one press acts once, on release
            if (ui.webView.canGoBack()) {
                ui.webView.goBack();
            } else {
                ui.backButton.callOnClick();
            }
            // Returning true consumes both the down and the up event, so back handling further
            // along does not also run.
            return true;
        }
        return false;
    }
}
