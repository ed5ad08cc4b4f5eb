/*
 * Handles confirming the signed-in-elsewhere dialog by calling
 * BaseActivity.finishActivitiesExceptMain and then logging out through MyApplication.instance.
 */
package com.welsaro.user.ui;

import android.view.View;

import com.welsaro.user.application.MyApplication;
import com.welsaro.user.base.BaseActivity;

class LoginDistanceDialogListener implements View.OnClickListener {
            final MainActionReceiver receiver;

            LoginDistanceDialogListener(MainActionReceiver receiver) {
                this.receiver = receiver;
            }

            @Override
            public void onClick(View v) {
            	BaseActivity.finishActivitiesExceptMain();
                // Any exception from logout is caught and printed, so the click handler does not
                // crash the app.
                try {
                    MyApplication.instance.logout();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
