package com.welsaro.user.ui;

import android.content.Intent;
import android.view.View;

class GuideLoginClickListener implements View.OnClickListener {
        final GuidePageActivity.GuideLoginFragment owner;

        GuideLoginClickListener(GuidePageActivity.GuideLoginFragment owner) {
            this.owner = owner;
        }

        /**
         * Opens login and finishes the host activity so Back does not return to the guide pages.
         */
        @Override
        public void onClick(View v) {
            //跳转到登录页
        	Intent intent_Purchase = new Intent(this.owner.activity, LoginActivity.class);
            owner.startActivity(intent_Purchase);
            this.owner.activity.finish();
        }
    }
