/*
 * Drives the three-step questionnaire display from message codes: 1001 shows the questionnaire web
 * view, 1002 replaces it with the payment layout, and 1003 replaces that with the completion
 * layout. Each case first sets the backgrounds of the three step indicators to mark progress, then
 * changes what contentLayout holds. Clicks on the pay and confirm views go to the questionnaire UI
 * itself, which therefore acts as their View.OnClickListener. Messages with any other code are
 * ignored.
 */
package com.welsaro.user.ui.healthmanage;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.net.ServerRequest;

class QuestionnaireStepHandler extends Handler {
    final HealthQuestionnaireUI questionnaireUi;

    QuestionnaireStepHandler(HealthQuestionnaireUI questionnaireUi) {
        this.questionnaireUi = questionnaireUi;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1001:
                questionnaireUi.step1Text.setBackgroundResource(R.drawable.step_start_no);
                questionnaireUi.step2Text.setBackgroundResource(R.drawable.step_middle_off);
                questionnaireUi.step3Text.setBackgroundResource(R.drawable.step_end_off);
                // This case adds the web view without clearing contentLayout first, and addView
                // throws if a view already has a parent, so it relies on the web view still being
                // detached when 1001 arrives.
                questionnaireUi.contentLayout.addView(questionnaireUi.webView);
                break;
            case 1002:
                questionnaireUi.step1Text.setBackgroundResource(R.drawable.step_start_no);
                questionnaireUi.step2Text.setBackgroundResource(R.drawable.step_middle_on);
                questionnaireUi.step3Text.setBackgroundResource(R.drawable.step_end_off);
                View payView = View.inflate(questionnaireUi, R.layout.layout_pay, null);
                // FILL_PARENT width with WRAP_CONTENT height makes the pay view span
                // contentLayout's width but grow only as tall as its content.
                payView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                TextView tv = (TextView) payView.findViewById(R.id.tv_PaydDo);
                tv.setOnClickListener(questionnaireUi);
                // Clearing first removes the questionnaire web view, or any earlier step view, so
                // only the pay view is shown.
                questionnaireUi.contentLayout.removeAllViews();
                questionnaireUi.contentLayout.addView(payView);
                break;
            case 1003:
                questionnaireUi.step1Text.setBackgroundResource(R.drawable.step_start_no);
                questionnaireUi.step2Text.setBackgroundResource(R.drawable.step_middle_on);
                questionnaireUi.step3Text.setBackgroundResource(R.drawable.step_end_on);
                View completeView = View.inflate(questionnaireUi, R.layout.layout_healthqusionnaire_complete, null);
                completeView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // Clearing first drops the pay view or web view, so the completion view is the
                // only child.
                questionnaireUi.contentLayout.removeAllViews();
                questionnaireUi.contentLayout.addView(completeView);
                TextView tvnum = (TextView) completeView.findViewById(R.id.tv_num);
                TextView tvConformBtn = (TextView) completeView.findViewById(R.id.tv_confirm);
                WebView completeWeb = (WebView) completeView.findViewById(R.id.web);

                // The page is showHealthRecordUrl with healthId appended as a query parameter
                // without encoding; for example, healthId 42 produces the URL followed by
                // "?healthId=42".
                completeWeb.loadUrl(ServerRequest.showHealthRecordUrl + "?healthId=" + questionnaireUi.healthId);
                tvConformBtn.setOnClickListener(questionnaireUi);
                // Concatenating with "" turns productNumber into text, so setText gets a
                // CharSequence and not an int, which TextView would read as a string resource id.
                tvnum.setText("" + questionnaireUi.productNumber);
                break;
        }
    }
}
