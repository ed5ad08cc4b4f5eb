/*
 * Handles the login button on a guide page fragment: it stores the guide-page flag in UserPrefs,
 * opens LoginActivity and finishes the host activity.
 */
package com.welsaro.user.ui;

import android.content.Intent;
import android.view.View;

import com.welsaro.user.uitl.UserPrefs;

class GuideLoginClickListener implements View.OnClickListener {
        final GuidePageActivity.GuidePageFragment owner;

        GuideLoginClickListener(GuidePageActivity.GuidePageFragment owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View v) {
            // 引导页已读，下次启动不再显示
            UserPrefs.saveReadGuidePage(this.owner.getActivity(), false);
            //跳转到登录页
        	Intent intent_Purchase = new Intent(this.owner.getActivity(), LoginActivity.class);
            owner.startActivity(intent_Purchase);
            // Finishing the host removes the guide pages from the back stack, so Back from login
            // does not return to them.
            this.owner.getActivity().finish();
        }
    }
